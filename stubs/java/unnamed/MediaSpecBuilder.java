package unnamed;

import androidx.media3.common.MediaItem;

/** Stands in for Media3's MediaItem.LiveConfiguration.Builder. */
public class MediaSpecBuilder {
    public final MediaItem.LiveConfiguration.Builder builder = new MediaItem.LiveConfiguration.Builder();
}
