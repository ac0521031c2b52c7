package unnamed;

/** Stands in for kotlin.Result.Failure: the exception a runCatching block threw. */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
