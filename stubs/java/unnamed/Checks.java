package unnamed;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class Checks {
    /** requireNotNull's failure: the message names the missing value. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** require's failure. */
    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }
}
