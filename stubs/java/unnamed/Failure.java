package unnamed;

import java.io.Serializable;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
