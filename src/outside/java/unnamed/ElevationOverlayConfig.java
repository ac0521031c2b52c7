/*
 * Reads elevation overlay settings from the context's theme: whether overlays are enabled, plus
 * the overlay and surface colors resolved through ThemeColors.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import app.telmerex.telmerex.R;

public final class ElevationOverlayConfig {

    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;

    static {
        Math.round(5.1000000000000005);
    }

    public ElevationOverlayConfig(Context context) {
        final TypedValue typedValue = new TypedValue();

        final Resources.Theme theme = context.getTheme();
        // True only when the attribute resolves, its type is boolean and its data is non-zero; a
        // missing attribute or another type yields false.
        final boolean enabled = theme.resolveAttribute(R.attr.elevationOverlayEnabled, typedValue, true) &&
                typedValue.type == TypedValue.TYPE_INT_BOOLEAN &&
                typedValue.data != 0;

        final int overlayColor = ThemeColors.resolveColor(context, R.attr.elevationOverlayColor);

        final int overlayAccentColor = ThemeColors.resolveColor(context, R.attr.elevationOverlayAccentColor);

        final int surfaceColor = ThemeColors.resolveColor(context, R.attr.colorSurface);

        final float density = context.getResources().getDisplayMetrics().density;

        this.overlayEnabled = enabled;
        this.overlayColor = overlayColor;
        this.surfaceColor = surfaceColor;
    }
}
