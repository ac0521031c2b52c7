/*
 * Decides through a series of reflective checks whether window extensions offer a usable
 * WindowLayoutComponent, returning it only when every check passes. getWindowLayoutComponent2
 * first probes class loading and treats NoClassDefFoundError or ClassNotFoundException as
 * unsupported. It then runs guarded checks whose set depends on the extensions API level. A lookup
 * that throws UnsupportedOperationException also yields null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.window.extensions.WindowExtensionsProvider;
import androidx.window.extensions.layout.WindowLayoutComponent;

public final class WindowLayoutLoader {
    public final ClassLoader classLoader;
    public final Adapter logger;
    public final LoaderReflection validator;

    public WindowLayoutLoader(ClassLoader classLoader, Adapter logger) {
        this.classLoader = classLoader;
        this.logger = logger;
        this.validator = new LoaderReflection(8, classLoader);
    }

    public final boolean isActivityConsumerValid() {
        return ReflectionGuard.invokeGuarded(Activity.class.getName() + ", java.util.function.Consumer) is not valid", new ComponentCheck(this, 1));
    }

    public final WindowLayoutComponent getWindowLayoutComponent2() {
        boolean valid;
        WindowLayoutComponent windowLayoutComponent = null;
        LoaderReflection validator = this.validator;
        LoaderCheck probe = new LoaderCheck(validator, 0);
        try {
            probe.invoke();
            valid = true;
        } catch (NoClassDefFoundError unused) {
            valid = false;
        } catch (Exception e) {
            // invoke() may throw ClassNotFoundException without declaring it
            if (!(e instanceof ClassNotFoundException)) {
                // Any exception other than ClassNotFoundException propagates to the caller.
                throw e;
            }
            valid = false;
        }
        if (valid) {
            valid = ReflectionGuard.invokeGuarded("", new LoaderCheck(validator, 1)) && ReflectionGuard.invokeGuarded("", new ComponentCheck(this, 3)) && ReflectionGuard.invokeGuarded("FoldingFeature class is not valid", new ComponentCheck(this, 0));
            if (valid) {
                // Level 1 needs only the Activity consumer check, and level 2 or higher also needs
                // the Context consumer check. Level 0 or a negative level fails.
                int level = ExtensionsInfo.apiLevel();
                if (level == 1) {
                    valid = isActivityConsumerValid();
                } else if (2 <= level && level <= Integer.MAX_VALUE) {
                    valid = isActivityConsumerValid() && ReflectionGuard.invokeGuarded(Context.class.getName() + ", androidx.window.extensions.core.util.function.Consumer) is not valid", new ComponentCheck(this, 2));
                } else {
                    valid = false;
                }
            }
        }
        if (valid) {
            try {
                // This lookup runs only after every check has passed.
                windowLayoutComponent = WindowExtensionsProvider.getWindowExtensions().getWindowLayoutComponent();
            } catch (UnsupportedOperationException e) {
            }
        }
        return windowLayoutComponent;
    }
}
