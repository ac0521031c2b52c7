/*
 * Dialog fragment that returns a caller-supplied dialog when one is set; otherwise it creates and
 * caches an empty AlertDialog for its activity. It forwards cancel events to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class ErrorDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    public ErrorDialogFragment() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        if (this.dialog != null) {
            return this.dialog;
        }
        // Only the fallback path turns off showsDialog, so the built AlertDialog is not displayed
        // by the fragment itself.
        setShowsDialog(false);
        if (this.alertDialog == null) {
            Activity activity = getActivity();
            Checks.checkNotNull(activity);
            this.alertDialog = new AlertDialog.Builder(activity).create();
        }
        return this.alertDialog;
    }

    /**
     * The int argument is ignored, and every field starts null as with the no-argument
     * constructor.
     */
    public ErrorDialogFragment(int i) {
    }
}
