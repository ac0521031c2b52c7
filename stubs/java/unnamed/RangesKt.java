package unnamed;

/** Stands in for kotlin.ranges.RangesKt (coerceIn, until); hands on to kotlin-stdlib. */
public final class RangesKt {
    private RangesKt() {
    }

    public static int coerceIn(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static long coerceIn(long value, long min, long max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    /** The ints from start up to, not including, end. */
    public static IntSpan until(int start, int end) {
        return new IntSpan(start, end);
    }
    public static float coerceIn(float value, float min, float max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
