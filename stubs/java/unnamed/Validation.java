package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public final class Validation {
    public static void checkArgument(boolean ok, String format, Object arg) {
        if (!ok) {
            throw new IllegalArgumentException(String.format(format, arg));
        }
    }

    public static void checkState(boolean ok, String format, Object arg) {
        if (!ok) {
            throw new IllegalStateException(String.format(format, arg));
        }
    }
}
