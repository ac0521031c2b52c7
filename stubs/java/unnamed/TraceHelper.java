package unnamed;

/** WorkManager role (DispatchRunnable 11, DispatchTask2 4): a minimal compiling type. */
public class TraceHelper {
    public static final SuccessResult EMPTY = new SuccessResult();
}
