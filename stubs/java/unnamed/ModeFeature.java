package unnamed;

/** Stand-in for the CameraX feature of kind 2 (a mode feature). */
public interface ModeFeature extends GroupableFeature {
}
