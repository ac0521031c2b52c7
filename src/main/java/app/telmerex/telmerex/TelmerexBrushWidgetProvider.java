package app.telmerex.telmerex;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import unnamed.BrushWidgetHelper;

public final class TelmerexBrushWidgetProvider extends AppWidgetProvider {
    public static final int ZERO = 0;

    /**
     * Builds and applies the views for every widget id in the update.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        // Each widget id gets its own views. An empty array updates nothing.
        for (int widgetId : widgetIds) {
            manager.updateAppWidget(widgetId, BrushWidgetHelper.buildBrushViews(context, widgetId));
        }
    }
}
