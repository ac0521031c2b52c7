/*
 * Handler on the current thread's looper, or on the main looper when the thread has none. On
 * message 1 it asks ApiAvailability for a status at ServicesVersion.VERSION_CODE, and for statuses
 * 1, 2, 3 or 9 it shows an error notification whose pending intent opens the error intent. Any
 * other message code is logged and ignored.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ErrorNotificationHandler extends BaseHandler {
    public final ApiAvailability availability;
    public final Context appContext;

    public ErrorNotificationHandler(ApiAvailability availability, Context context) {
        // The fallback lets the handler be built on a thread without a looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.availability = availability;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
            return;
        }
        int versionCode = ServicesVersion.VERSION_CODE;
        ApiAvailability availability = this.availability;
        Context context = this.appContext;
        int status = availability.getStatus(context, versionCode);
        int defaultFlags = Flags.DEFAULT_FLAGS;
        if (status == 1 || status == 2 || status == 3 || status == 9) {
            Intent intent = availability.getErrorIntent(status, context, "");
            // A null error intent gives a null pending intent, which is still passed on to the
            // notification. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
            // pending intent instead of creating another.
            PendingIntent activity = intent == null ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            availability.showErrorNotification(context, status, activity);
        }
    }
}
