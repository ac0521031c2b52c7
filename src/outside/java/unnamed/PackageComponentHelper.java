package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public abstract class PackageComponentHelper {
    public static final String TAG = RendererConfig.tagged("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> cls, boolean z) {
        String str;
        String str2 = TAG;
        try {
            String name = cls.getName();
            int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, name));
            // Only state 1, explicitly enabled, counts as enabled. A component still in its
            // default state 0 is written again even when enabling.
            if (z == (componentEnabledSetting != 0 && componentEnabledSetting == 1)) {
                RendererConfig.get().debug(str2, "Skipping component enablement for ".concat(cls.getName()));
                return;
            }
            // 1 means enabled, 2 means disabled, and the final flag 1 asks not to kill the app.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), z ? 1 : 2, 1);
            RendererConfig logger = RendererConfig.get();
            StringBuilder sb = new StringBuilder();
            sb.append(cls.getName());
            sb.append(" ");
            if (z) {
                str = "enabled";
            } else {
                str = "disabled";
            }
            sb.append(str);
            logger.debug(str2, sb.toString());
        } catch (Exception e) {
            RendererConfig logger2 = RendererConfig.get();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(cls.getName());
            sb2.append("could not be ");
            sb2.append(z ? "enabled" : "disabled");
            String message = sb2.toString();
            if (logger2.minLevel <= 3) {
                Log.d(str2, message, e);
            }
        }
    }
}
