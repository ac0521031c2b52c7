package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for androidx ActivityResultRegistry on a plain Activity: each registered callback gets
 * its own request code from firstRequestCode on; launch starts the contract's intent with
 * startActivityForResult and the activity's onActivityResult hands the result to dispatchResult.
 * unregister removes a callback.
 */
public final class ActivityResultRegistry {
    private final Activity activity;
    private final int firstRequestCode;
    private final Map<String, Object[]> entries = new LinkedHashMap<>();
    private int count;

    public ActivityResultRegistry(Activity activity, int firstRequestCode) {
        this.activity = activity;
        this.firstRequestCode = firstRequestCode;
    }

    public ActivityResultLauncher register(ActivityResultCallback callback, ActivityResultContract contract) {
        int requestCode = firstRequestCode + count++;
        String key = "activity_rq#" + requestCode;
        entries.put(key, new Object[] {requestCode, callback, contract});
        return new ActivityResultLauncher(this, key);
    }

    public void launch(String key, Object input, Bundle options) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            throw new IllegalStateException("Launcher " + key + " is not registered");
        }
        activity.startActivityForResult(((ActivityResultContract) entry[2]).createIntent(input), (Integer) entry[0], options);
    }

    public void unregister(String key) {
        entries.remove(key);
    }

    /** True when the request code is a registered callback's; that callback then gets the result. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        for (Object[] entry : entries.values()) {
            if ((Integer) entry[0] == requestCode) {
                ((ActivityResultCallback) entry[1]).onResult(((ActivityResultContract) entry[2]).parseResult(resultCode, data));
                return true;
            }
        }
        return false;
    }
}
