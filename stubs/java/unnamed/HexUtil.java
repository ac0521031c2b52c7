package unnamed;

/** Stands in for okio's hex-digit decoder. */
public final class HexUtil {
    private HexUtil() {
    }

    public static int digitValue(char c) {
        // This also accepts non-ASCII digits, which okio rejects.
        int value = Character.digit(c, 16);
        if (value < 0) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }
}
