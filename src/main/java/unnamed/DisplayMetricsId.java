/*
 * Pairs a DisplayMetrics with an int id taken from a shared counter that starts at
 * Integer.MIN_VALUE and rises per instance.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class DisplayMetricsId {

    public static int nextId = Integer.MIN_VALUE;

    public final int id = DisplayMetricsId.nextId++;

    public final DisplayMetrics displayMetrics;

    public DisplayMetricsId(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }
}
