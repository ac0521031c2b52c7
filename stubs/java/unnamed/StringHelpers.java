package unnamed;

import kotlin.text.StringsKt;

/** Stand-in for kotlin.text.StringsKt's helpers, handing on to kotlin-stdlib. */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** lastIndexOf(char) with Kotlin's default arguments (the end of the text, case-sensitive). */
    public static int lastIndexOf(CharSequence text, char c, int startIndex, int defaultsMask) {
        return StringsKt.lastIndexOf(text, c, StringsKt.getLastIndex(text), false);
    }
}
