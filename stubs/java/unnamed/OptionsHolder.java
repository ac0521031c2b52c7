package unnamed;

/** Stand-in for CameraX Config: options looked up by key. */
public interface OptionsHolder {
    Object retrieve(ConfigOption option);
}
