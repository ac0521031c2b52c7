package unnamed;

/** Answers a failure on the thread that runs it: kind 3, a page render failed; kind 2, opening a preview. */
public final class ErrorDispatch implements Runnable {
    private final MethodResult callback;
    private final Exception error;
    private final int kind;

    public ErrorDispatch(MethodResult callback, Exception error, int kind) {
        this.callback = callback;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.error(kind == 3 ? "render_failed" : "open_failed", error.getLocalizedMessage(), null);
    }
}
