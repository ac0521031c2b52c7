package unnamed;

import android.content.Intent;

/**
 * Stand-in for the androidx.activity.result contracts; kind 1 is StartActivityForResult (the input
 * is the Intent, the output a PickerResult), the only one called.
 */
public final class ActivityResultContract {
    public final int kind;

    public ActivityResultContract(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Object input) {
        return (Intent) input;
    }

    public Object parseResult(int resultCode, Intent data) {
        return new PickerResult(resultCode, data);
    }
}
