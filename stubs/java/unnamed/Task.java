package unnamed;

/** Role of the merged classes that no job here reaches: a minimal compiling type. */
public interface Task {
    void observe(Completion completion);

    void run();
}
