package unnamed;

import java.io.Serializable;

/** Stands in for Kotlin's Result.Failure (the failed outcome of runCatching): holds the error. */
public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
