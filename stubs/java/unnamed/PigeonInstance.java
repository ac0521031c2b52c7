package unnamed;

/** Pigeon (camera_android_camerax) reply role: a minimal compiling type. */
public class PigeonInstance {
    public long identifier;
}
