/*
 * Holds a non-null Throwable, and a null argument throws NullPointerException. The static block
 * builds one instance with a fixed message when the class loads.
 */
package unnamed;

public final class FailedResult {
    public final Throwable failure;

    static {
        new FailedResult(new FailureException(0, "Failure occurred while trying to finish a future."));
    }

    public FailedResult(Throwable th) {
        boolean enabled = DebugFlags.enabled;
        th.getClass();
        failure = th;
    }
}
