package unnamed;

/** Stand-in for a boxed kotlin.Result: value is the outcome, or a Failure holding the error. */
public final class BoxedResult {
    public final Object value;

    public BoxedResult(Object value) {
        this.value = value;
    }

    /** Result.exceptionOrNull: the error of a failed value, else null. */
    public static Throwable exceptionOf(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }
}
