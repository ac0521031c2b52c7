package unnamed;

import android.content.Intent;

/**
 * Stand-in for the androidx.activity.result contracts under the name the code uses; kind 1 is
 * StartActivityForResult (the input is the Intent, the output a PickerResult), the only one called.
 */
public final class b4 {
    public final int kind;

    public b4(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Object input) {
        return (Intent) input;
    }

    public Object parseResult(int resultCode, Intent data) {
        return new PickerResult(resultCode, data);
    }
}
