package unnamed;

import kotlin.text.StringsKt;

/** Stands in for Kotlin's isBlank; hands on to kotlin-stdlib. */
public final class StringUtilsKt {
    private StringUtilsKt() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
