package unnamed;

import android.content.Intent;

/** Placeholder for the local-media job (its own class is in src/outside): only the members the merged classes call. */
public class PickerResult {
    public Intent intent;
}
