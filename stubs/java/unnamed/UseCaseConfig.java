package unnamed;

/** Stand-in for CameraX UseCaseConfig. */
public interface UseCaseConfig extends ReadableConfig {
}
