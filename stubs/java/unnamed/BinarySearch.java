package unnamed;

/** Media3's time helpers (androidx.media3.common.util.Util) under the name the code uses. */
public final class BinarySearch {
    private BinarySearch() {
    }

    public static long msToUs(long timeMs) {
        return androidx.media3.common.util.Util.msToUs(timeMs);
    }
}
