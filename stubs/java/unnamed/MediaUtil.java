package unnamed;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public final class MediaUtil {
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long msToUs(long ms) {
        return ms == Long.MIN_VALUE ? ms : ms * 1000L;
    }
}
