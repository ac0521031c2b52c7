package unnamed;

/** Stands in for CameraX's camera-access failure while a feature group is validated. */
public final class CameraAccessError extends RuntimeException {
    public CameraAccessError(String message) {
        super(message);
    }
}
