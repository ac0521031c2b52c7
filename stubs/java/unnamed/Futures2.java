package unnamed;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public final class Futures2 {
    public static ShutdownFuture fromCompleter(Transformer transformer) {
        throw new UnsupportedOperationException("CameraX futures are not served here");
    }
}
