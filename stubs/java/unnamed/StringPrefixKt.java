package unnamed;

import kotlin.text.StringsKt;

/** Stands in for Kotlin's String.startsWith(prefix, ignoreCase); hands on to kotlin-stdlib. */
public final class StringPrefixKt {
    private StringPrefixKt() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
