package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Stand-in for Kotlin's Closeable.use clean-up under the name the code uses; hands on to kotlin.io. */
public final class CloseableUtils {
    private CloseableUtils() {
    }

    /** Closes the resource after cause, adding a close failure to cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
