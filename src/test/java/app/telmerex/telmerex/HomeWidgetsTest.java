/*
 * Checks the two home-screen widgets against a JSON payload kept in the "telmerex_home_widget"
 * preferences under the key "payload". The brush tests store a payload dated today or another day,
 * then create a widget through ShadowAppWidgetManager and inflate its view. They compare the five
 * brush TextViews joined by "|", with hidden ones shown as "(gone)", and click the root to check
 * which link reaches MainActivity. The notes tests create a widget and then flip cards or page
 * forward, either by clicking views or by sending FLIP and NEXT broadcasts to the provider. Each
 * time they idle the main looper so the widget is redrawn before it is read.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.NotesWidgetViews;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    private void store(String payload) {
        // commit() returns once the write is done, so the payload is in place before the next
        // widget is created or refreshed.
        context.getSharedPreferences("telmerex_home_widget", 0).edit().putString("payload", payload).commit();
    }

    /**
     * Gives the local date as yyyy-MM-dd through %tF: day(0) is today and day(1) is yesterday,
     * which the widget compares against the payload's "day".
     */
    private static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return String.format(Locale.ROOT, "%tF", calendar);
    }

    private void storeBrush(String brush) {
        // The payload uses unquoted keys and single quotes, a lenient form that org.json's
        // JSONObject accepts.
        store("{day: '" + day(0) + "', brush: " + brush + "}");
    }

    private static String texts(View view, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            TextView text = view.findViewById(id);
            // A TextView that is not VISIBLE is written as "(gone)", so a hidden view can be told
            // apart from an empty visible one.
            out.append(out.length() == 0 ? "" : "|")
                    .append(text.getVisibility() == View.VISIBLE ? text.getText() : "(gone)");
        }
        return out.toString();
    }

    private View brushView() {
        // Each call creates a new widget, and the provider builds its views from the payload
        // stored at that moment, so a store() followed by brushView() shows the new state.
        return widgets.getViewFor(widgets.createWidget(TelmerexBrushWidgetProvider.class, R.layout.widget_brush));
    }

    private String brush() {
        // The fields always come in this order: title, big number, unit, detail, pill.
        return texts(brushView(), R.id.brush_title, R.id.brush_big, R.id.brush_unit, R.id.brush_detail, R.id.brush_pill);
    }

    private String clickedLink(View view, int id) {
        view.findViewById(id).performClick();
        // The click fires the widget's pending intent. The started activity must be MainActivity,
        // and its data string is the link under test.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started.getDataString();
    }

    @Test
    public void brushUpdateShowsTodaysProgressAndOpensItsLink() {
        // In-progress state: 12 of 30 done with 4 minutes left. The pill is hidden, the progress
        // bar is shown, and the root opens startLink.
        storeBrush("{total: 30, completed: 12, minutesLeft: 4, startLink: 'telmerex://brush/start'}");
        View view = brushView();

        assertEquals("今天这一刷|12|/30|还剩 4 分钟|(gone)", texts(view, R.id.brush_title, R.id.brush_big,
                R.id.brush_unit, R.id.brush_detail, R.id.brush_pill));
        assertEquals(View.VISIBLE, view.findViewById(R.id.brush_progress).getVisibility());
        assertEquals("telmerex://brush/start", clickedLink(view, R.id.brush_root));
    }

    @Test
    public void brushStatesFollowTheirOrder() {
        String links = "startLink: 's', quickLink: 'q', resultLink: 'r'";
        // completed equals total, so the done state wins even though the streak and an atRiskHour
        // of 0 would also qualify for risk. It shows masteredToday and the streak, and it links to
        // resultLink.
        storeBrush("{total: 30, completed: 30, masteredToday: 7, streakDays: 5, atRiskHour: 0, " + links + "}");
        View done = brushView();
        assertEquals("今天刷完了|+7| 新掌握|连续 5 天|(gone)", texts(done, R.id.brush_title, R.id.brush_big,
                R.id.brush_unit, R.id.brush_detail, R.id.brush_pill));
        assertEquals("r", clickedLink(done, R.id.brush_root));

        // Any completion is progress, even with nothing to do.
        storeBrush("{total: 0, completed: 2}");
        // With no minutesLeft in the payload, the detail shows 0 minutes.
        assertEquals("今天这一刷|2|/0|还剩 0 分钟|(gone)", brush());

        // With nothing to do and nothing done, the empty message wins over risk despite the
        // streak, and the root opens resultLink.
        storeBrush("{total: 0, completed: 0, streakDays: 5, atRiskHour: 0, " + links + "}");
        View empty = brushView();
        assertEquals("今天这一刷|||今天没有要刷的词|(gone)", texts(empty, R.id.brush_title, R.id.brush_big,
                R.id.brush_unit, R.id.brush_detail, R.id.brush_pill));
        assertEquals("r", clickedLink(empty, R.id.brush_root));

        // Nothing is completed, the streak is 5, and every hour is at or past 0, so the widget
        // takes the risk state, which links to quickLink.
        storeBrush("{total: 30, streakDays: 5, atRiskHour: 0, " + links + "}");
        View risk = brushView();
        assertEquals("连续 5 天|今天还没刷||3 分钟就能保住|快刷 ›", texts(risk, R.id.brush_title, R.id.brush_big,
                R.id.brush_unit, R.id.brush_detail, R.id.brush_pill));
        assertEquals("q", clickedLink(risk, R.id.brush_root));

        // Risk needs a streak, and an hour at or past atRiskHour.
        storeBrush("{total: 30, streakDays: 0, atRiskHour: 0}");
        assertEquals("今天这一刷|30| 张||开刷 ›", brush());
        // No hour of the day reaches 24, so risk never applies and the start state opens
        // startLink.
        storeBrush("{total: 30, streakDays: 5, atRiskHour: 24, " + links + "}");
        View start = brushView();
        assertEquals("今天这一刷|30| 张||开刷 ›", texts(start, R.id.brush_title, R.id.brush_big,
                R.id.brush_unit, R.id.brush_detail, R.id.brush_pill));
        assertEquals("s", clickedLink(start, R.id.brush_root));
    }

    @Test
    public void brushWithoutTodaysPayloadShowsThePlan() {
        String plan = "今天这一刷|||打开 Telmerex 看看今天的计划|(gone)";
        store("{day: '" + day(1) + "', brush: {total: 30, completed: 12}}");
        assertEquals(plan, brush());
        store("{day: '" + day(0) + "', empty: true, brush: {total: 30, completed: 12}}");
        assertEquals(plan, brush());
        store("{day: '" + day(0) + "'}");
        assertEquals(plan, brush());
        store("not json");
        View view = brushView();
        assertEquals(plan, texts(view, R.id.brush_title, R.id.brush_big, R.id.brush_unit, R.id.brush_detail,
                R.id.brush_pill));
        assertEquals("telmerex://widget/today", clickedLink(view, R.id.brush_root));
    }

    private void send(String action, String card) {
        // An explicit intent aimed at the provider; the optional "card" extra names the note id to
        // act on.
        Intent intent = new Intent(action).setClass(context, TelmerexNotesWidgetProvider.class);
        context.sendBroadcast(card == null ? intent : intent.putExtra("card", card));
        // Idling runs the broadcast on the main looper, so the widget is updated before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notesNextAndFlipChangeTheWidget() {
        store("{notes: [{id: 'a', front: 'A', back: 'a!'}, {id: 'b', front: 'B', back: 'b!'},"
                + " {id: 'c', front: 'C', back: 'c!'}]}");
        int id = widgets.createWidget(TelmerexNotesWidgetProvider.class, R.layout.widget_notes);
        // Three notes and two slots, so the first page shows A and B by their fronts.
        assertEquals("A|B", texts(widgets.getViewFor(id), R.id.notes_card_0, R.id.notes_card_1));

        // Clicking the second slot flips note b, which then shows its back "b!".
        widgets.getViewFor(id).findViewById(R.id.notes_card_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A|b!", texts(widgets.getViewFor(id), R.id.notes_card_0, R.id.notes_card_1));

        widgets.getViewFor(id).findViewById(R.id.notes_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The next page holds only C, so the second slot is hidden.
        assertEquals("C|(gone)", texts(widgets.getViewFor(id), R.id.notes_card_0, R.id.notes_card_1));
    }

    @Test
    public void notesArrivingAfterAnEmptyWidgetShowTheNextButton() {
        int id = widgets.createWidget(TelmerexNotesWidgetProvider.class, R.layout.widget_notes);
        // A widget created with no notes hides the next button.
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.notes_next).getVisibility());
        store("{notes: [{id: 'a', front: 'A', back: 'a!'}]}");
        // refreshAll redraws the existing widget from the newly stored payload without creating a
        // new one, and the next button becomes visible.
        NotesWidgetViews.refreshAll(context);
        assertEquals("A|(gone)", texts(widgets.getViewFor(id), R.id.notes_card_0, R.id.notes_card_1));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.notes_next).getVisibility());
    }

    @Test
    public void notesFlipKeepsOneCardAndNextWrapsUnflipped() {
        store("{notes: [{id: 'a', front: 'A', back: 'a!'}, {id: 'b', front: 'B', back: 'b!'},"
                + " {id: 'c', front: 'C', back: 'c!'}]}");
        int id = widgets.createWidget(TelmerexNotesWidgetProvider.class, R.layout.widget_notes);
        send("app.telmerex.telmerex.widget.FLIP", "a");
        // Flipping b unflips a, so at most one card shows its back.
        send("app.telmerex.telmerex.widget.FLIP", "b");
        assertEquals("A|b!", texts(widgets.getViewFor(id), R.id.notes_card_0, R.id.notes_card_1));
        // A FLIP with no card extra leaves the current flip unchanged.
        send("app.telmerex.telmerex.widget.FLIP", null);
        assertEquals("A|b!", texts(widgets.getViewFor(id), R.id.notes_card_0, R.id.notes_card_1));
        // Flipping the already flipped card turns it back to its front.
        send("app.telmerex.telmerex.widget.FLIP", "b");
        assertEquals("A|B", texts(widgets.getViewFor(id), R.id.notes_card_0, R.id.notes_card_1));

        send("app.telmerex.telmerex.widget.FLIP", "a");
        // Two NEXT steps go from page two back to page one, and A comes back unflipped, so paging
        // clears the flip.
        send("app.telmerex.telmerex.widget.NEXT", null);
        send("app.telmerex.telmerex.widget.NEXT", null);
        assertEquals("A|B", texts(widgets.getViewFor(id), R.id.notes_card_0, R.id.notes_card_1));
    }
}
