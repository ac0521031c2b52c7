package unnamed;

/** Stand-in for CameraX Preview. */
public interface PreviewUseCase extends UseCase {
}
