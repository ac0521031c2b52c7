package unnamed;

/** Stand-in for CameraX ImageAnalysis. */
public interface AnalysisUseCase extends UseCase {
}
