package unnamed;

/** Stands in for CameraX's use-case types. */
public enum UseCaseType {
    PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, IMAGE_ANALYSIS
}
