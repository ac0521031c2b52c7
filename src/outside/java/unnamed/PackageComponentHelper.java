/*
 * Sets an Android app component's enabled state through PackageManager and logs the outcome at
 * debug level. The current setting is read first and the write is skipped when it already matches
 * the request. Any exception in the lookup or write is caught and logged, never rethrown, so
 * callers get no signal of failure.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class PackageComponentHelper {
    public static final String TAG = RendererConfig.tagged("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> cls, boolean enabled) {
        String state;
        try {
            String name = cls.getName();
            int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, name));
            // Only state 1, explicitly enabled, counts as enabled. A component still in its
            // default state 0 is written again even when enabling.
            if (enabled == (componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && componentEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {
                RendererConfig.get().debug(TAG, "Skipping component enablement for ".concat(cls.getName()));
                return;
            }
            // Disabling writes the explicit disabled state, never the default state. DONT_KILL_APP
            // applies the change without killing the app's process.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            RendererConfig logger = RendererConfig.get();
            StringBuilder sb = new StringBuilder();
            sb.append(cls.getName());
            sb.append(" ");
            if (enabled) {
                state = "enabled";
            } else {
                state = "disabled";
            }
            sb.append(state);
            logger.debug(TAG, sb.toString());
        } catch (Exception e) {
            RendererConfig logger2 = RendererConfig.get();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(cls.getName());
            sb2.append("could not be ");
            sb2.append(enabled ? "enabled" : "disabled");
            String message = sb2.toString();
            // The exception and its stack trace are logged only when the configured minimum level
            // allows debug output.
            if (logger2.minLevel <= Log.DEBUG) {
                Log.d(TAG, message, e);
            }
        }
    }
}
