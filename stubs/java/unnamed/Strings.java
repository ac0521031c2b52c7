package unnamed;

import kotlin.text.StringsKt;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class Strings {
    public static boolean contains(String text, String part) {
        return StringsKt.contains(text, part, false);
    }
}
