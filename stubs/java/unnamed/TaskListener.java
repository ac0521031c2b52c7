package unnamed;

/** Role of the merged classes that no job here reaches: a minimal compiling type. */
public interface TaskListener {
    void onTaskEnqueued(TaskEvent taskEvent);
}
