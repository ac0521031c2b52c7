package unnamed;

/** Stand-in for CameraX UseCase. */
public interface UseCase {
    UseCaseType type();
}
