package unnamed;

import androidx.media3.common.MediaItem;

/** Stands in for Media3's MediaItem.RequestMetadata; NONE is its EMPTY. */
public class Configuration {
    public static final Configuration NONE = new Configuration(MediaItem.RequestMetadata.EMPTY);

    public final MediaItem.RequestMetadata metadata;

    public Configuration(MediaItem.RequestMetadata metadata) {
        this.metadata = metadata;
    }
}
