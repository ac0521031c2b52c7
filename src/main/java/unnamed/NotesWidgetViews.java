/*
 * Renders the notes widget from the payload that WidgetTimeZones.loadPayload gives, and from the
 * "flipped" card id and "offset" page counter kept in its PREFS preferences. refreshAll pushes
 * build's views to each placed widget. build fills two card slots and points the card and
 * next-button clicks at explicit broadcasts for the widget provider.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import app.telmerex.telmerex.R;
import app.telmerex.telmerex.TelmerexNotesWidgetProvider;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the notes widget: one page of the payload's note cards ({id, front, back}), chosen by the
 * stored page offset, with the flipped card showing its back. A card click flips it (FLIP), the
 * next button turns the page (NEXT).
 */
public final class NotesWidgetViews {
    private static final int[] CARD_IDS = {R.id.notes_card_0, R.id.notes_card_1};

    private NotesWidgetViews() {
    }

    /** Rebuilds every notes widget on the home screen. */
    public static void refreshAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (int id : manager.getAppWidgetIds(new ComponentName(context, TelmerexNotesWidgetProvider.class))) {
            manager.updateAppWidget(id, build(context, id));
        }
    }

    public static RemoteViews build(Context context, int widgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_notes);
        JSONObject payload = WidgetTimeZones.loadPayload(context);
        // A missing payload, one flagged empty, or one without a notes array all fall to the
        // placeholder view.
        JSONArray cards = payload == null || payload.optBoolean("empty") ? null : payload.optJSONArray("notes");
        int count = cards == null ? 0 : cards.length();
        if (count == 0) {
            // The first slot doubles as the placeholder text, and the other views are hidden.
            rv.setTextViewText(R.id.notes_card_0, "还没有笔记");
            rv.setViewVisibility(R.id.notes_card_1, View.GONE);
            rv.setViewVisibility(R.id.notes_next, View.GONE);
            return rv;
        }
        SharedPreferences preferences = context.getSharedPreferences(WidgetTimeZones.PREFS, Context.MODE_PRIVATE);
        String flipped = preferences.getString("flipped", null);
        // The offset only grows, so the pages wrap around.
        int pages = (count + CARD_IDS.length - 1) / CARD_IDS.length;
        // With 5 cards there are 3 pages, and offset 7 gives page 1, so cards 2 and 3 show;
        // floorMod also keeps a negative offset in range.
        int first = Math.floorMod(preferences.getInt("offset", 0), pages) * CARD_IDS.length;
        for (int slot = 0; slot < CARD_IDS.length; slot++) {
            // On the last page of an odd count, the second slot has no card and is hidden.
            JSONObject card = first + slot < count ? cards.optJSONObject(first + slot) : null;
            if (card == null) {
                rv.setViewVisibility(CARD_IDS[slot], View.GONE);
                continue;
            }
            String id = card.optString("id");
            rv.setViewVisibility(CARD_IDS[slot], View.VISIBLE);
            rv.setTextViewText(CARD_IDS[slot], card.optString(id.equals(flipped) ? "back" : "front"));
            // Request codes are distinct per widget and slot; widget 4, for example, uses 12 for
            // next and 13 and 14 for its cards. This way FLAG_UPDATE_CURRENT never rewrites
            // another widget's card id extra.
            rv.setOnClickPendingIntent(CARD_IDS[slot], broadcast(context, widgetId * 3 + 1 + slot,
                    new Intent("app.telmerex.telmerex.widget.FLIP").putExtra("card", id)));
        }
        rv.setViewVisibility(R.id.notes_next, View.VISIBLE);
        rv.setOnClickPendingIntent(R.id.notes_next,
                broadcast(context, widgetId * 3, new Intent("app.telmerex.telmerex.widget.NEXT")));
        return rv;
    }

    private static PendingIntent broadcast(Context context, int requestCode, Intent intent) {
        // Setting the class makes the intent explicit, addressed to the widget provider.
        intent.setClass(context, TelmerexNotesWidgetProvider.class);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
