package unnamed;

import java.nio.charset.Charset;

/** Kotlin's kotlin.text.Charsets: DEFAULT is UTF-8, the charset of String.toByteArray(). */
public final class CharsetConstants {
    public static final Charset DEFAULT = kotlin.text.Charsets.UTF_8;

    private CharsetConstants() {
    }
}
