package unnamed;

import androidx.media3.common.MimeTypes;

/** Stands in for Media3's MimeTypes; hands on to it. */
public final class MimeTypeUtil {
    public static String normalize(String mime) {
        return MimeTypes.normalizeMimeType(mime);
    }

    public static boolean isVideo(String mime) {
        return MimeTypes.isVideo(mime);
    }

    public static boolean isAudio(String mime) {
        return MimeTypes.isAudio(mime);
    }

    public static int trackTypeOf(String mime) {
        return MimeTypes.getTrackType(mime);
    }
}
