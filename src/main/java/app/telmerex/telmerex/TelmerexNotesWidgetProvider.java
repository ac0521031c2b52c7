package app.telmerex.telmerex;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.TimeZone;

import unnamed.Objects2;
import unnamed.NotesWidgetViews;
import unnamed.WidgetTimeZones;

public final class TelmerexNotesWidgetProvider extends AppWidgetProvider {
    public static final int ZERO = 0;

    /**
     * Handles the widget's next-page and flip actions, stores the new state and refreshes the widget;
     * other broadcasts go to the default handling.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // NEXT advances the page offset by one and clears any flipped card, so the new page starts
        // unflipped.
        if ("app.telmerex.telmerex.widget.NEXT".equals(action)) {
            // Reading the field loads WidgetTimeZones first.
            TimeZone zone = WidgetTimeZones.timeZone;
            android.content.SharedPreferences preferences = context.getSharedPreferences("telmerex_home_widget", 0);
            // apply updates the in-memory preferences at once, so reads in this process see the
            // new offset before the disk write ends.
            preferences.edit()
                    .putInt("offset", preferences.getInt("offset", 0) + 1)
                    .remove("flipped")
                    .apply();
            NotesWidgetViews.refreshAll(context);
        } else if ("app.telmerex.telmerex.widget.FLIP".equals(action)) {
            String card = intent.getStringExtra("card");
            // A FLIP without a card extra stores nothing but still refreshes the widget.
            if (card != null) {
                // Reading the field loads WidgetTimeZones first.
                TimeZone zone = WidgetTimeZones.timeZone;
                android.content.SharedPreferences preferences = context.getSharedPreferences("telmerex_home_widget", 0);
                String current = preferences.getString("flipped", null);
                // Flipping the already flipped card turns it back.
                String replacement = Objects2.equals(current, card) ? null : card;
                android.content.SharedPreferences.Editor editor = preferences.edit();
                // The key holds at most one card, so flipping another card replaces the previous
                // one.
                if (replacement == null) editor.remove("flipped");
                else editor.putString("flipped", replacement);
                editor.apply();
            }
            NotesWidgetViews.refreshAll(context);
        } else {
            // Other actions, including the update broadcast, go through the default handling,
            // which calls onUpdate.
            super.onReceive(context, intent);
        }
    }

    /**
     * Builds and applies the views for every widget id in the update.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        for (int widgetId : widgetIds) {
            manager.updateAppWidget(widgetId, NotesWidgetViews.build(context, widgetId));
        }
    }
}
