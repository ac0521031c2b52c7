package unnamed;

import androidx.media3.common.MediaItem;

/** Media3's MediaItem.ClippingProperties: the real ClippingConfiguration of an item. */
public final class ClipState extends ClipSettings {
    public ClipState(ClipSettingsBuilder builder) {
        super(builder);
    }

    /**
     * Media3's ClippingProperties is itself a ClippingConfiguration; this stub builds a separate
     * one.
     */
    MediaItem.ClippingConfiguration toMedia3() {
        return new MediaItem.ClippingConfiguration.Builder()
                .setStartPositionUs(startPositionUs).setEndPositionUs(endPositionUs).build();
    }
}
