/*
 * Holds a default options value; profile and email Scopes are built at class load.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class SignInScopes {
    public static final rn3 DEFAULT_OPTIONS = new rn3(0);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
