package unnamed;

import kotlin.ranges.RangesKt;

/** Stand-in for Kotlin's coerceIn, handing on to kotlin-stdlib. */
public final class RangeHelpers {
    private RangeHelpers() {
    }

    public static float coerceInFloat(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int coerceInInt(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
