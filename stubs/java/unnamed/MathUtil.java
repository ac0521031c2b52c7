package unnamed;

/** Media3's Util.constrainValue: the value held within [min, max]. */
public final class MathUtil {
    private MathUtil() {
    }

    public static float clamp(float value, float min, float max) {
        return androidx.media3.common.util.Util.constrainValue(value, min, max);
    }
}
