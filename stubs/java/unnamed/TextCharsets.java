package unnamed;

import java.nio.charset.Charset;

/** Stand-in for kotlin.text.Charsets under the name the code uses. */
public final class TextCharsets {
    public static final Charset DEFAULT = kotlin.text.Charsets.UTF_8;

    private TextCharsets() {
    }
}
