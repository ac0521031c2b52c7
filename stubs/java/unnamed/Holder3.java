package unnamed;

/** Pigeon (camera_android_camerax) reply role: a minimal compiling type. */
public class Holder3 {
    public long identifier;
}
