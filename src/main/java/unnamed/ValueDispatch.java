package unnamed;

/** Answers a value on the thread that runs it (kind 16: a rendered page's PNG bytes). */
public final class ValueDispatch implements Runnable {
    private final MethodResult callback;
    private final Object value;

    public ValueDispatch(int kind, MethodResult callback, Object value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        callback.success(value);
    }
}
