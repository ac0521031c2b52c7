package unnamed;

import android.content.Context;

/** The clipboard link probe's target (PluginDispatcher kind 9): the context whose clipboard is read. */
public final class ClipboardProbe {
    public final Context context;

    public ClipboardProbe(Context context) {
        this.context = context;
    }
}
