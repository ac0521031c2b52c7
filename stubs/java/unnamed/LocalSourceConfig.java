package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * Media3's MediaItem.LocalConfiguration: uri, mime type, DRM settings (unused: null), stream keys,
 * subtitle configurations and image duration.
 */
public final class LocalSourceConfig {
    public final Uri uri;
    public final String mimeType;
    public final List streamKeys;
    public final ReadOnlyList subtitleConfigurations;
    public final long imageDurationMs;

    public LocalSourceConfig(Uri uri, String mimeType, Object drmConfiguration, List streamKeys,
            ReadOnlyList subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.streamKeys = streamKeys;
        this.subtitleConfigurations = subtitleConfigurations;
        this.imageDurationMs = imageDurationMs;
    }
}
