package unnamed;

/** Stand-in for Kotlin's string templates as the code calls them. */
public final class Errors {
    private Errors() {
    }

    /** The prefix followed by the value, as "legacy-" + 42 gives "legacy-42". */
    public static String prefixedId(long value, String prefix) {
        return prefix + value;
    }
}
