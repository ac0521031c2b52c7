package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Stands in for emoji2's EmojiCompat: its lock, init callbacks and load state (0 loading, 1 loaded). */
public final class EmojiRegistry {
    private static final EmojiRegistry INSTANCE = new EmojiRegistry();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final List<InitCallback> initCallbacks = new ArrayList<>();
    public volatile int state;

    public static EmojiRegistry get() {
        return INSTANCE;
    }

    public int loadState() {
        return state;
    }
}
