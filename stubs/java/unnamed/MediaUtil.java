package unnamed;

import androidx.media3.common.util.Util;

/** Stands in for Media3's Util: clamp (constrainValue) and msToUs hand on to it. */
public final class MediaUtil {
    public static long clamp(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }

    public static long msToUs(long ms) {
        return Util.msToUs(ms);
    }
}
