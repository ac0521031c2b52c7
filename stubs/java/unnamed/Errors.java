package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public final class Errors {
    public static String join(Object first, String separator, Object second) {
        return first + separator + second;
    }
}
