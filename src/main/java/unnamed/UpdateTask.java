package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.telmerex.telmerex.TelmerexBrushWidgetProvider;

import java.util.Map;

import org.json.JSONObject;

/**
 * Tasks picked by kind. Kind 4 is `sync`: the map ({day, empty, brush, notes}) becomes the
 * widgets' payload (no map removes it), then both home-screen widgets are rebuilt and the call
 * answered on the main thread. Kind 11 is the CameraX stream-update listener, which no job here
 * reaches.
 */
public final class UpdateTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public UpdateTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 4) return;
        Context context = ((SyncHandler) first).context;
        Map map = (Map) second;
        MethodResult result = (MethodResult) third;
        SharedPreferences.Editor editor = context.getSharedPreferences(WidgetTimeZones.PREFS, Context.MODE_PRIVATE).edit();
        if (map == null) {
            editor.remove(WidgetTimeZones.PAYLOAD_KEY);
        } else {
            editor.putString(WidgetTimeZones.PAYLOAD_KEY, new JSONObject(map).toString());
        }
        boolean stored = editor.commit();
        SyncHandler.mainHandler.post(() -> {
            NotesWidgetViews.refreshAll(context);
            int[] ids = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, TelmerexBrushWidgetProvider.class));
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setClass(context, TelmerexBrushWidgetProvider.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
            if (stored) {
                result.success(null);
            } else {
                result.error("sync_failed", "The widget data could not be stored", null);
            }
        });
    }
}
