package unnamed;

/** Stands in for Kotlin's Result.throwOnFailure: rethrows the error of a {@link Failure} value. */
public final class ResultChecker {
    public static void check(Object value) {
        if (value instanceof Failure) {
            ResultChecker.<RuntimeException>rethrow(((Failure) value).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable error) throws T {
        throw (T) error;
    }
}
