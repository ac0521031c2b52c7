package unnamed;

/** Stands in for CameraX's use-case type checks. */
public final class UseCaseTypes {
    private UseCaseTypes() {
    }

    public static boolean isVideoCapture(UseCase useCase) {
        return useCase != null && useCase.type() == UseCaseType.VIDEO_CAPTURE;
    }
}
