package unnamed;

import androidx.media3.common.MediaItem;

/** Stands in for Media3's MediaItem.ClippingConfiguration: built from the builder's end position. */
public class Spec {
    public final MediaItem.ClippingConfiguration clipping;

    public Spec(SpecBuilder builder) {
        clipping = new MediaItem.ClippingConfiguration.Builder().setEndPositionUs(builder.end).build();
    }
}
