package unnamed;

/** Answers a page request that cannot be served (kind 6: unknown preview, page or width). */
public final class CallbackDispatch implements Runnable {
    private final MethodResult callback;

    public CallbackDispatch(MethodResult callback, int kind) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.error("invalid_args", "Missing preview page.", null);
    }
}
