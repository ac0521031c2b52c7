/*
 * Feature whose frame-rate range is fixed at 30 to 30 fps, built once when the class loads, with
 * no requirement.
 */
package unnamed;

import android.util.Range;

public final class FpsRangeFeature extends Feature {

    public static final Range<Integer> FPS_RANGE;

    @Override
    public final Requirement getRequirement() {
        return null;
    }

    @Override
    public final String toString() {
        return "FpsRangeFeature(minFps=0, maxFps=0)";
    }

    static {
        Integer fps = 30;
        // Both ends share one boxed value, so the range admits exactly 30.
        FPS_RANGE = new Range<>(fps, fps);
    }
}
