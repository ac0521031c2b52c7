package unnamed;

/** Stands in for CameraX's OperationCanceledException. */
public final class OperationCancelled extends Exception {
    public OperationCancelled(String message) {
        super(message);
    }
}
