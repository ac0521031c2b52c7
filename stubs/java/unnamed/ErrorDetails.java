package unnamed;

/** Pigeon (camera_android_camerax) reply role: a minimal compiling type. */
public class ErrorDetails extends Exception {
    public final String code;
    public final Object details;

    public ErrorDetails(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
