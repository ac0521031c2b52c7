/*
 * Character helpers: a radix range check, optional case-insensitive char equality and a broad
 * whitespace test.
 */
package unnamed;

public abstract class TextCharsKt {
    public static void checkRadix(int radix) {
        if (2 <= radix && radix < 37) {
            return;
        }
        throw new IllegalArgumentException(tz2.l("radix ", radix, " was not in valid range ").append(new hg1(2, 36, 1)).toString());
    }

    public static final boolean equalsIgnoreCase(char c, char other, boolean ignoreCase) {
        if (c != other) {
            if (!ignoreCase) {
                return false;
            }
            // Comparing the lowercase of the uppercase forms also matches characters whose
            // uppercase forms differ.
            char upper = Character.toUpperCase(c);
            char otherUpper = Character.toUpperCase(other);
            return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper);
        }
        return true;
    }

    public static boolean isWhitespace(char c) {
        // isSpaceChar adds Unicode space characters, such as the no-break space, that isWhitespace
        // rejects.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
