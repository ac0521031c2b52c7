package unnamed;

/** Stand-in for CameraX ReadableConfig: a config that holds options. */
public interface ReadableConfig {
    OptionsHolder getOptions();
}
