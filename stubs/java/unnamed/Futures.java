package unnamed;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public final class Futures {
    public static final ShutdownFuture completedVoid = (listener, executor) -> executor.execute(listener);
}
