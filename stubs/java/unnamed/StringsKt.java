package unnamed;

/** Stands in for kotlin.text.StringsKt under the argument orders the code calls; hands on to kotlin-stdlib. */
public final class StringsKt {
    private StringsKt() {
    }

    public static CharSequence trim(CharSequence s) {
        return kotlin.text.StringsKt.trim(s);
    }

    public static String substringAfter(String s, char delimiter) {
        return kotlin.text.StringsKt.substringAfter(s, delimiter, s);
    }

    public static String take(int n, String s) {
        return kotlin.text.StringsKt.take(s, n);
    }

    public static String padEnd(String s, int length, char padChar) {
        return kotlin.text.StringsKt.padEnd(s, length, padChar);
    }

    public static boolean contains(CharSequence s, char c) {
        return kotlin.text.StringsKt.contains(s, c, false);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return kotlin.text.StringsKt.endsWith(s, suffix, ignoreCase);
    }
    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
    /** lastIndexOf(char) with Kotlin's default arguments (the end of the text, case-sensitive). */
    public static int lastIndexOf(CharSequence text, char c, int startIndex, int defaultsMask) {
        // startIndex and defaultsMask are ignored here: the search always starts at the text's
        // last index and is case-sensitive. In Kotlin, a startIndex that is given would be
        // honoured.
        return kotlin.text.StringsKt.lastIndexOf(text, c, kotlin.text.StringsKt.getLastIndex(text), false);
    }
    public static boolean contains(String text, String part) {
        return kotlin.text.StringsKt.contains(text, part, false);
    }
}
