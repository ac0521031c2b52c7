package unnamed;

/** Stand-in for kotlin.Result.Failure: the error a failed Result holds. */
public final class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }
}
