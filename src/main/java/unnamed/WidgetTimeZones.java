package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.telmerex.telmerex.MainActivity;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home-screen widgets' shared data: the zone that dates the payload, the payload itself and
 * the click link into the app.
 */
public final class WidgetTimeZones {
    /** The widgets' preferences; NEXT and FLIP keep the notes widget's state here too. */
    static final String PREFS = "telmerex_home_widget";
    /** The key under which `sync` (app.telmerex/sync) stores the payload as JSON. */
    static final String PAYLOAD_KEY = "payload";

    /** The zone in which the payload's day ("yyyy-MM-dd") is compared with today. */
    public static TimeZone timeZone = TimeZone.getDefault();

    private WidgetTimeZones() {
    }

    /** The stored payload, or null when there is none or it is not a JSON object. */
    public static JSONObject loadPayload(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PAYLOAD_KEY, null);
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Opens the app on link; requestCode keeps each widget's intent apart. */
    public static PendingIntent clickIntent(int requestCode, Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link), context, MainActivity.class);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
