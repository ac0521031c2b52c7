package unnamed;

/** Stand-in for the option keys of CameraX UseCaseConfig. */
public interface CaptureConfigKeys extends UseCaseConfig {
    ConfigOption defaultsOption = new ConfigOption("camerax.core.useCase.defaultSessionConfig", Object.class, null);
    ConfigOption captureTypeOption = new ConfigOption("camerax.core.useCase.captureType", CaptureType.class, null);

    CaptureType getCaptureType();
}
