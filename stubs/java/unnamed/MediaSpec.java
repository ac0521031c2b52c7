package unnamed;

import androidx.media3.common.MediaItem;

/** Stands in for Media3's MediaItem.LiveConfiguration. */
public class MediaSpec {
    public final MediaItem.LiveConfiguration live;

    public MediaSpec(MediaSpecBuilder builder) {
        live = builder.builder.build();
    }
}
