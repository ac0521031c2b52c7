package unnamed;

/**
 * A library copy's holder: for an edit text, the emoji helper of it (EmojiEditTextHelper); with a
 * kind, a callback that hands a future's result on to the target when it is a FutureCallback.
 */
public final class CompositeHolder implements FutureCallback {
    public final int kind;
    public final Object inner;

    public CompositeHolder(EmojiEditText editText) {
        this.kind = 0;
        this.inner = new HandleHelper(new EmojiInputWatcher(editText));
    }

    public CompositeHolder(int kind, Object inner) {
        this.kind = kind;
        this.inner = inner;
    }

    @Override
    public void onResult(Object result) {
        if (inner instanceof FutureCallback) {
            ((FutureCallback) inner).onResult(result);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (inner instanceof FutureCallback) {
            ((FutureCallback) inner).onError(t);
        }
    }
}
