package unnamed;

/** Role of the merged classes that no job here reaches: a minimal compiling type. */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PostRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 3 answers the products call (DispatchingCallback) with the list; the others are library roles. */
    @Override
    public void run() {
        if (kind == 3) {
            ((MethodResult) first).success(second);
        }
    }
}
