package unnamed;

/** Stands in for the argument checks of Media3's builders; hands on to Guava's Preconditions. */
public final class Preconditions {
    public static void checkArgument(boolean ok) {
        com.google.common.base.Preconditions.checkArgument(ok);
    }

    public static void checkArgument(String message, boolean ok) {
        com.google.common.base.Preconditions.checkArgument(ok, message);
    }
}
