package unnamed;

import android.content.Intent;

/** Stand-in for androidx.activity.result.ActivityResult: a started activity's result code and data. */
public final class PickerResult {
    public final int resultCode;
    public final Intent intent;

    public PickerResult(int resultCode, Intent intent) {
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
