package unnamed;

/** WorkManager role (DispatchRunnable 11, DispatchTask2 4): a minimal compiling type. */
public interface Emitter {
    void emit(Object state);
}
