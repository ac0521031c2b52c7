package unnamed;

import android.os.Bundle;

/** Stand-in for androidx ActivityResultLauncher: launches through its registry under its key. */
public final class ActivityResultLauncher {
    public final ActivityResultRegistry registry;
    public final String key;

    public ActivityResultLauncher(ActivityResultRegistry registry, String key) {
        this.registry = registry;
        this.key = key;
    }

    public void launch(Object input, Bundle options) {
        registry.launch(key, input, options);
    }
}
