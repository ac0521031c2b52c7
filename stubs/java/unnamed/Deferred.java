package unnamed;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public final class Deferred implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public Deferred(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
    }
}
