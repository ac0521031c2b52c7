package unnamed;

/**
 * Argument checks under the name the code uses: Media3's Assertions.checkArgument, and the failure
 * of Kotlin's require / requireNotNull (IllegalArgumentException) and check (IllegalStateException).
 */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean expression) {
        androidx.media3.common.util.Assertions.checkArgument(expression);
    }

    /** requireNotNull's failure: the message names the missing value. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** require's failure. */
    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }
    /** check's failure. */
    public static void illegalState() {
        throw new IllegalStateException();
    }
}
