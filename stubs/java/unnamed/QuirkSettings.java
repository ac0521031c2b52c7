package unnamed;

/** Stands in for CameraX QuirkSettings: whether device quirks are on. */
public final class QuirkSettings {
    public final boolean enabled;

    public QuirkSettings(boolean enabled) {
        this.enabled = enabled;
    }
}
