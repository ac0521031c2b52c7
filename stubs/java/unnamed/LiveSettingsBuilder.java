package unnamed;

/** Media3's MediaItem.LiveConfiguration.Builder with its defaults (all unset). */
public final class LiveSettingsBuilder {
}
