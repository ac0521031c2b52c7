package unnamed;

/** Stands in for androidx.core's Preconditions.checkNotNull. */
public final class ArgChecks {
    private ArgChecks() {
    }

    public static <T> T notNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
