package unnamed;

/** Stands in for CameraX's completer helpers. */
public final class FutureResults {
    private FutureResults() {
    }

    public static void complete(Object value, Completer completer) {
        completer.set(value);
    }

    public static void fail(Throwable t, Completer completer) {
        completer.setException(t);
    }
}
