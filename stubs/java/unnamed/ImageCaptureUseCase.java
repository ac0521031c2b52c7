package unnamed;

/** Stand-in for CameraX ImageCapture. */
public interface ImageCaptureUseCase extends UseCase {
}
