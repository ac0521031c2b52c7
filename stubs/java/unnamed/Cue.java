package unnamed;

import androidx.media3.common.MediaMetadata;

/**
 * Stands in for Media3's MediaMetadata in the dubbed-video compose (EMPTY); the Media3 listener
 * role (Callback.onCueChanged, MediaHolder) names this type too.
 */
public class Cue {
    public static final Cue EMPTY = new Cue(MediaMetadata.EMPTY);

    public final MediaMetadata metadata;

    public Cue(MediaMetadata metadata) {
        this.metadata = metadata;
    }
}
