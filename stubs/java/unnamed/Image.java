package unnamed;

/** CameraX role of the merged classes: a minimal compiling type with only the called members. */
public interface Image {
}
