package unnamed;

/** A library copy's holder of a callback target, by kind. */
public final class CallbackHolder {
    public final int kind;
    public final Object target;

    public CallbackHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public CallbackHolder(int kind) {
        this(kind, null);
    }
}
