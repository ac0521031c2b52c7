package unnamed;

import android.net.Uri;

import java.util.List;

/** Stands in for Media3's MediaItem.LocalConfiguration: the uri is what MediaItem hands on. */
public class CloneSpec {
    public final Uri uri;

    public CloneSpec(Uri uri, Object mimeType, Object drm, List streamKeys, TimeSpec subtitles, long imageDurationMs) {
        this.uri = uri;
    }
}
