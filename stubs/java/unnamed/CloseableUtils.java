package unnamed;

import java.io.Closeable;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class CloseableUtils {
    /** closeFinally: closes, keeping the first failure and adding a close failure as suppressed. */
    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable e) {
            cause.addSuppressed(e);
        }
    }
}
