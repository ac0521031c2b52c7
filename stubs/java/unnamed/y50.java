package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for androidx ActivityResultRegistry on a plain Activity, under the name the code uses:
 * each registered callback gets its own request code from firstRequestCode on; launch starts the
 * contract's intent with startActivityForResult and the activity's onActivityResult hands the
 * result to dispatchResult. c unregisters.
 */
public final class y50 {
    private final Activity activity;
    private final int firstRequestCode;
    private final Map<String, Object[]> entries = new LinkedHashMap<>();
    private int count;

    public y50(Activity activity, int firstRequestCode) {
        this.activity = activity;
        this.firstRequestCode = firstRequestCode;
    }

    public fb register(v3 callback, b4 contract) {
        int requestCode = firstRequestCode + count++;
        String key = "activity_rq#" + requestCode;
        entries.put(key, new Object[] {requestCode, callback, contract});
        return new fb(this, key);
    }

    public void launch(String key, Object input, Bundle options) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            throw new IllegalStateException("Launcher " + key + " is not registered");
        }
        activity.startActivityForResult(((b4) entry[2]).createIntent(input), (Integer) entry[0], options);
    }

    public void c(String key) {
        entries.remove(key);
    }

    /** True when the request code is a registered callback's; that callback then gets the result. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        for (Object[] entry : entries.values()) {
            if ((Integer) entry[0] == requestCode) {
                ((v3) entry[1]).onResult(((b4) entry[2]).parseResult(resultCode, data));
                return true;
            }
        }
        return false;
    }
}
