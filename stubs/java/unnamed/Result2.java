package unnamed;

/** Stand-in for a boxed kotlin.Result: value is the outcome, or a ResultFailure holding the error. */
public final class Result2 {
    public final Object value;

    public Result2(Object value) {
        this.value = value;
    }

    /** Result.exceptionOrNull: the error of a failed value, else null. */
    public static Throwable exceptionOf(Object value) {
        return value instanceof ResultFailure ? ((ResultFailure) value).exception : null;
    }
}
