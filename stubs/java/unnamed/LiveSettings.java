package unnamed;

import androidx.media3.common.MediaItem;

/** Media3's MediaItem.LiveConfiguration, as built from its default builder. */
public final class LiveSettings {
    public final MediaItem.LiveConfiguration configuration;

    public LiveSettings(LiveSettingsBuilder builder) {
        this.configuration = new MediaItem.LiveConfiguration.Builder().build();
    }
}
