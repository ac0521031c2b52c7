package unnamed;

import java.util.concurrent.Executor;

/** Role of the merged classes that no job here reaches: a minimal compiling type. */
public class Dispatcher {
    public Executor executor;
    public ValueConsumer receiver;
}
