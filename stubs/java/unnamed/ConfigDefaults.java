package unnamed;

/** Stands in for CameraX's default session config of a use case (a marker value). */
public enum ConfigDefaults {
    INSTANCE
}
