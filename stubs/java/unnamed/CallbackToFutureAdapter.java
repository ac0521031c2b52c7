package unnamed;

/** CameraX role of the merged classes (androidx.concurrent's CallbackToFutureAdapter): a minimal compiling type. */
public final class CallbackToFutureAdapter {
    public static ShutdownFuture getFuture(FutureResolver resolver) {
        throw new UnsupportedOperationException("CameraX futures are not served here");
    }
}
