package unnamed;

/** Stand-in for CameraX ImageInputConfig. */
public interface ImageInputConfig extends ReadableConfig {
    int getRequestCode();
}
