package unnamed;

/** Media3's argument checks (androidx.media3.common.util.Assertions). */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean expression) {
        androidx.media3.common.util.Assertions.checkArgument(expression);
    }
}
