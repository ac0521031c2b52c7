package unnamed;

import android.util.Log;

public abstract class ReflectionGuard {
    /**
     * Runs the check and returns its result, logging message whenever that result is false. Class or
     * method lookup failures are logged with a prefix and return false.
     */
    public static final boolean invokeGuarded(String message, ValueProvider check) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            Boolean result = (Boolean) check.invoke();
            if (!result.booleanValue()) {
                Log.e("ReflectionGuard", message);
            }
            return result.booleanValue();
        } catch (ClassNotFoundException unused) {
            Log.e("ReflectionGuard", "ClassNotFound: ".concat(message));
            return false;
        } catch (NoSuchMethodException unused2) {
            Log.e("ReflectionGuard", "NoSuchMethod: ".concat(message));
            return false;
        }
    }
}
