package unnamed;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public class CaptureFailure {
    public final int id;
    public final CaptureError error;

    public CaptureFailure(int id, CaptureError error) {
        this.id = id;
        this.error = error;
    }
}
