package unnamed;

import java.util.concurrent.Executor;

/** Role of the merged classes that no job here reaches: a minimal compiling type. */
public interface ChannelRegistry {
    void register(ChannelEntry entry, Executor executor, ChannelHandle handle);
}
