package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public final class MimeTypeUtil {
    public static String normalize(String mime) {
        return mime;
    }

    public static boolean isVideo(String mime) {
        return mime != null && mime.startsWith("video/");
    }

    public static boolean isAudio(String mime) {
        return mime != null && mime.startsWith("audio/");
    }

    public static int trackTypeOf(String mime) {
        return isAudio(mime) ? 1 : isVideo(mime) ? 2 : -1;
    }
}
