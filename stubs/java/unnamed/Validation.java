package unnamed;

import com.google.common.base.Preconditions;

/** Stands in for the checks of Media3's Transformer.Builder; hands on to Guava's Preconditions. */
public final class Validation {
    public static void checkArgument(boolean ok, String format, Object arg) {
        Preconditions.checkArgument(ok, format, arg);
    }

    public static void checkState(boolean ok, String format, Object arg) {
        Preconditions.checkState(ok, format, arg);
    }
}
