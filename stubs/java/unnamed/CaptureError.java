package unnamed;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public class CaptureError extends Exception {
    public final int code;

    public CaptureError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
