package unnamed;

import kotlin.text.StringsKt;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class StringUtils {
    /** lastIndexOf with its start and ignoreCase left at their defaults (mask 6). */
    public static int indexOf(String text, char c, int start, int mask) {
        return StringsKt.lastIndexOf(text, c, StringsKt.getLastIndex(text), false);
    }
}
