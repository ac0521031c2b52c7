package unnamed;

/** Stands in for CameraX UseCaseConfigFactory.CaptureType. */
public enum CaptureType {
    METERING_REPEATING
}
