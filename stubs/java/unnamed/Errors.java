package unnamed;

/** Stand-in for Kotlin's string templates and error() as the code calls them. */
public final class Errors {
    private Errors() {
    }

    /** The prefix followed by the value, as "legacy-" + 42 gives "legacy-42". */
    public static String prefixedId(long value, String prefix) {
        return prefix + value;
    }

    /** A template of two values and a separator, as "a" + "|" + "b". */
    public static String join(Object first, String separator, Object second) {
        return first + separator + second;
    }

    /** Kotlin's error(message): throws IllegalStateException. */
    public static Void fail(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }
}
