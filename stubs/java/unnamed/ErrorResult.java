package unnamed;

/** WorkManager role (DispatchRunnable 11, DispatchTask2 4): a minimal compiling type. */
public class ErrorResult {
    public final Throwable error;

    public ErrorResult(Throwable error) {
        this.error = error;
    }
}
