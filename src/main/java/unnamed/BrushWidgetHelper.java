/*
 * Builds the home-screen brush widget from a cached JSON payload. buildBrushViews first checks
 * that the payload was written for today in WidgetTimeZones.timeZone. It then picks one of five
 * display states from the brush counts and fills in texts, images, colours and the click link for
 * that state. When the payload is missing or stale it shows a generic view that opens the today
 * link instead. applyTextColors sets the four text colours in one call and is used by every state
 * branch. Each call starts from a fresh RemoteViews, so nothing carries over between calls except
 * what WidgetTimeZones holds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import app.telmerex.telmerex.R;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds only static members and is used through them.
 */
public abstract class BrushWidgetHelper {

    /**
     * requestBase goes to WidgetTimeZones.clickIntent for the click PendingIntent; both the
     * stateful path and the fallback path return fully configured views.
     */
    public static RemoteViews buildBrushViews(Context context, int requestBase) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_brush);
        long now = System.currentTimeMillis();

        JSONObject payload = WidgetTimeZones.loadPayload(context);
        // brush is null when there is no payload or the payload has no "brush" object; either case
        // ends in the fallback view.
        JSONObject brush = payload == null ? null : payload.optJSONObject("brush");
        // The cached payload only counts when it was written for the current day.
        boolean isToday;
        // A payload marked "empty" is rejected here, before its day is even compared.
        if (payload != null && !payload.optBoolean("empty")) {
            String day = payload.optString("day");
            Calendar calendar = Calendar.getInstance(WidgetTimeZones.timeZone);
            calendar.setTimeInMillis(now);
            // Calendar months are zero-based, hence MONTH + 1, so month index 2 prints as "03";
            // Locale.ROOT keeps ASCII digits so the string can match the payload's "day" on any
            // device locale.
            String today = String.format(Locale.ROOT, "%04d-%02d-%02d",
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            isToday = Objects2.equal(day, today) && brush != null;
        } else {
            isToday = false;
        }

        int ink = Color.parseColor("#111111");
        int white = Color.WHITE;
        int orange = Color.parseColor("#F7461A");
        int darkOrange = Color.parseColor("#C93410");

        // Progress, pill, unit and detail are reset first so that states which never touch them
        // show them hidden or blank.
        rv.setViewVisibility(R.id.brush_progress, View.GONE);
        rv.setViewVisibility(R.id.brush_pill, View.GONE);
        rv.setTextViewText(R.id.brush_unit, "");
        rv.setTextViewText(R.id.brush_detail, "");

        if (isToday && brush != null) {
            // optInt yields 0 for a missing key, so a payload without "total" is treated as having
            // nothing to brush.
            int total = brush.optInt("total");
            int completed = brush.optInt("completed");
            int streakDays = brush.optInt("streakDays");
            // The hour comes from WidgetTimeZones.timeZone, the zone of the payload's day. It is
            // compared against atRiskHour, which defaults to 21.
            int hour = Calendar.getInstance(WidgetTimeZones.timeZone).get(Calendar.HOUR_OF_DAY);

            // Order matters: "done" needs total > 0 and completed >= total, and "progress" is
            // tested before total == 0. So completed 5 with total 0 shows progress. With total 20,
            // completed 0 and streak 3, hour 22 gives "risk" under the default cutoff of 21, while
            // hour 20 gives "start".
            String state;
            if (total > 0 && completed >= total) {
                state = "done";
            } else if (completed > 0) {
                state = "progress";
            } else if (total == 0) {
                state = "empty";
            } else if (hour >= brush.optInt("atRiskHour", 21) && streakDays > 0) {
                state = "risk";
            } else {
                state = "start";
            }
            // startLink is the default; risk, done and the fallthrough case replace it, while
            // start and progress keep it.
            String link = brush.optString("startLink");

            switch (state) {
                case "risk":
                    rv.setInt(R.id.brush_root, "setBackgroundResource", R.drawable.widget_brush_night);
                    rv.setTextViewText(R.id.brush_title, "连续 " + streakDays + " 天");
                    rv.setTextViewText(R.id.brush_big, "今天还没刷");
                    rv.setTextViewText(R.id.brush_detail, "3 分钟就能保住");
                    rv.setViewVisibility(R.id.brush_pill, View.VISIBLE);
                    rv.setTextViewText(R.id.brush_pill, "快刷 ›");
                    rv.setTextColor(R.id.brush_pill, white);
                    rv.setInt(R.id.brush_pill, "setBackgroundResource",
                            R.drawable.widget_pill_orange);
                    rv.setImageViewResource(R.id.brush_phoebe, R.drawable.widget_phoebe_sleepy);
                    applyTextColors(rv, orange, white);
                    link = brush.optString("quickLink");
                    break;
                case "start":
                    rv.setInt(R.id.brush_root, "setBackgroundResource", R.drawable.widget_brush_orange);
                    rv.setTextViewText(R.id.brush_title, "今天这一刷");
                    rv.setTextViewText(R.id.brush_big, String.valueOf(total));
                    rv.setTextViewText(R.id.brush_unit, " 张");
                    rv.setViewVisibility(R.id.brush_pill, View.VISIBLE);
                    rv.setTextViewText(R.id.brush_pill, "开刷 ›");
                    rv.setTextColor(R.id.brush_pill, darkOrange);
                    rv.setInt(R.id.brush_pill, "setBackgroundResource",
                            R.drawable.widget_pill_white);
                    rv.setImageViewResource(R.id.brush_phoebe, R.drawable.widget_phoebe_wave);
                    applyTextColors(rv, white, white);
                    break;
                case "progress":
                    rv.setInt(R.id.brush_root, "setBackgroundResource", R.drawable.widget_brush_orange);
                    rv.setTextViewText(R.id.brush_title, "今天这一刷");
                    rv.setTextViewText(R.id.brush_big, String.valueOf(completed));
                    rv.setTextViewText(R.id.brush_unit, "/" + total);
                    rv.setViewVisibility(R.id.brush_progress, View.VISIBLE);
                    // The maximum is clamped to at least 1 because progress can be reached with
                    // total 0; completed 5 and total 0 then draws with a maximum of 1.
                    rv.setProgressBar(R.id.brush_progress, total < 1 ? 1 : total, completed, false);
                    rv.setTextViewText(R.id.brush_detail,
                            "还剩 " + brush.optInt("minutesLeft") + " 分钟");
                    rv.setImageViewResource(R.id.brush_phoebe, R.drawable.widget_phoebe_cheer);
                    applyTextColors(rv, white, white);
                    break;
                case "done":
                    rv.setInt(R.id.brush_root, "setBackgroundResource", R.drawable.widget_brush_done);
                    rv.setTextViewText(R.id.brush_title, "今天刷完了");
                    // A missing masteredToday reads as 0 and shows "+0".
                    rv.setTextViewText(R.id.brush_big, "+" + brush.optInt("masteredToday"));
                    rv.setTextViewText(R.id.brush_unit, " 新掌握");
                    rv.setTextViewText(R.id.brush_detail, "连续 " + streakDays + " 天");
                    rv.setImageViewResource(R.id.brush_phoebe, R.drawable.widget_phoebe_grad);
                    applyTextColors(rv, darkOrange, ink);
                    link = brush.optString("resultLink");
                    break;
                // The "empty" state has no case of its own and lands here, as would any unknown
                // state.
                default:
                    rv.setInt(R.id.brush_root, "setBackgroundResource", R.drawable.widget_brush_orange);
                    rv.setTextViewText(R.id.brush_title, "今天这一刷");
                    rv.setTextViewText(R.id.brush_big, "");
                    rv.setTextViewText(R.id.brush_detail, "今天没有要刷的词");
                    rv.setImageViewResource(R.id.brush_phoebe, R.drawable.widget_phoebe_wave);
                    applyTextColors(rv, white, white);
                    link = brush.optString("resultLink");
                    break;
            }

            rv.setOnClickPendingIntent(R.id.brush_root,
                    WidgetTimeZones.clickIntent(requestBase, context, link));
            return rv;
        }

        // Fallback for a missing, stale or brush-less payload. Only the title and detail colours
        // are set here, so brush_big and brush_unit keep whatever colour the layout gives them.
        rv.setInt(R.id.brush_root, "setBackgroundResource", R.drawable.widget_brush_orange);
        rv.setTextViewText(R.id.brush_title, "今天这一刷");
        rv.setTextViewText(R.id.brush_big, "");
        rv.setTextViewText(R.id.brush_detail, "打开 Telmerex 看看今天的计划");
        rv.setTextColor(R.id.brush_title, white);
        rv.setTextColor(R.id.brush_detail, white);
        rv.setImageViewResource(R.id.brush_phoebe, R.drawable.widget_phoebe_wave);
        rv.setOnClickPendingIntent(R.id.brush_root,
                WidgetTimeZones.clickIntent(requestBase, context, "telmerex://widget/today"));
        return rv;
    }

    /**
     * The title gets textColor and the other three texts get captionColor; for example, "done"
     * gives a dark orange title with ink-coloured numbers and detail.
     */
    public static void applyTextColors(
            RemoteViews rv, int textColor, int captionColor
    ) {
        rv.setTextColor(R.id.brush_title, textColor);
        rv.setTextColor(R.id.brush_big, captionColor);
        rv.setTextColor(R.id.brush_unit, captionColor);
        rv.setTextColor(R.id.brush_detail, captionColor);
    }
}
