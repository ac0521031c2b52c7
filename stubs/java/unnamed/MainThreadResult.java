package unnamed;

/**
 * Compile-only type for a Flutter plugin's library role that no job reaches: a result wrapper that
 * forwards its answers to the wrapped target on the main thread (DispatchRunnable kind 6).
 */
public final class MainThreadResult {
    public final MethodResult target;

    public MainThreadResult(MethodResult target) {
        this.target = target;
    }
}
