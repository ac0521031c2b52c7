package unnamed;

import android.util.Log;

public abstract class ReflectionGuard {
    /**
     * Runs the check and returns its result, logging str whenever that result is false. Class or
     * method lookup failures are logged with a prefix and return false.
     */
    public static final boolean invokeGuarded(String str, ValueProvider check) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            Boolean bool = (Boolean) check.invoke();
            if (!bool.booleanValue()) {
                Log.e("ReflectionGuard", str);
            }
            return bool.booleanValue();
        } catch (ClassNotFoundException unused) {
            Log.e("ReflectionGuard", "ClassNotFound: ".concat(str));
            return false;
        } catch (NoSuchMethodException unused2) {
            Log.e("ReflectionGuard", "NoSuchMethod: ".concat(str));
            return false;
        }
    }
}
