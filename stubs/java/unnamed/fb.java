package unnamed;

import android.os.Bundle;

/**
 * Stand-in for androidx ActivityResultLauncher under the name the code uses: g is its registry
 * (y50), s its key; W launches (launch(input, options)).
 */
public final class fb {
    public final Object g;
    public final Object s;

    public fb(y50 registry, String key) {
        this.g = registry;
        this.s = key;
    }

    public void W(Object input, Bundle options) {
        ((y50) g).launch((String) s, input, options);
    }
}
