/*
 * Tests the program-updates channel and the WorkManager jobs behind it. configure stores the valid
 * feeds and quiet hours in SettingsStore and either enqueues a unique periodic check or cancels
 * it. The check fetches a fixed RSS feed from a local HTTP server, then posts a notification or
 * defers it to a quiet-end job. WorkManager runs on a SynchronousExecutor, with the test driver
 * marking constraints and delays as met. waitForWorkers bounds the wait for the workers before the
 * store and the shadow notification manager are inspected.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SettingsStore;

/** The podcast-update jobs, started from MainActivity's configure and run by WorkManager. */
@RunWith(RobolectricTestRunner.class)
public class ProgramUpdatesTest {
    /**
     * Three items, the last two with pubDates after the newestMs that configureLocalFeed sets, so
     * a run finds two new episodes, the newest titled Newest; the dates use both the GMT and the
     * +0000 form.
     */
    private static final String FEED = "<rss><channel><title>Feed One</title>"
            + "<item><title>Old one</title><pubDate>Sun, 01 Sep 2024 08:00:00 GMT</pubDate></item>"
            + "<item><title>Second new</title><pubDate>Wed, 02 Oct 2024 08:00:00 GMT</pubDate></item>"
            + "<item><title>Newest</title><pubDate>Thu, 03 Oct 2024 09:30:00 +0000</pubDate></item>"
            + "</channel></rss>";

    private Application context;
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Granted up front so that notifications posted by the workers are recorded by the shadow
        // manager.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Initialized before the activity is built, so later WorkManager.getInstance calls get
        // this test instance, whose internal tasks run on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed.xml", exchange -> {
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Closes the test WorkManager's database after each test, so the next initialization opens
        // its own.
        WorkManagerTestInitHelper.closeWorkDatabase();
    }

    @Test
    public void configureSavesTheValidFeedsAndEnqueuesTheCheckOrCancelsIt() throws Exception {
        List<Object> feeds = new ArrayList<>();
        feeds.add(feed("f1", "http://127.0.0.1/a.xml", 5L));
        // Of the four feeds only the first is kept: the second repeats id f1, the third has a
        // blank id, and the fourth uses an ftp URL.
        feeds.add(feed("f1", "http://127.0.0.1/duplicate.xml", 5L));
        feeds.add(feed(" ", "http://127.0.0.1/blank-id.xml", 5L));
        feeds.add(feed("f2", "ftp://127.0.0.1/b.xml", 5L));
        assertEquals("success null", configure(feeds, 1500, 420));

        SettingsStore store = new SettingsStore(context);
        assertEquals(1, store.getWatchConfig().feeds.size());
        assertEquals("http://127.0.0.1/a.xml", store.getWatchConfig().feeds.get(0).url);
        // A quietStart of 1500 is stored as 1439, the last minute of a 1440-minute day.
        assertEquals(1439, store.getWatchConfig().quietStart);
        assertEquals(WorkInfo.State.ENQUEUED, periodicWork().getState());

        // An empty feed list removes the stored config and cancels the periodic job.
        assertEquals("success null", configure(new ArrayList<>(), 0, 0));
        assertNull(new SettingsStore(context).getWatchConfig());
        assertEquals(WorkInfo.State.CANCELLED, periodicWork().getState());
    }

    @Test
    public void periodicRunPostsOneNotificationNamingTheNewEpisodes() throws Exception {
        // Equal quiet start and end put no quiet window in force, so the run notifies at once.
        configureLocalFeed(0, 0);
        runPeriodicCheck();

        // Posted with tag program-updates and id 7816, a single notification for both new
        // episodes.
        Notification notification = notifications().getNotification("program-updates", 7816);
        assertEquals(1, notifications().size());
        assertEquals("「Feed One」更新了", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新增 2 集：Newest", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("program_updates", notification.getChannelId());
        assertEquals("telmerex://podcast/f1",
                shadowOf(notification.contentIntent).getSavedIntent().getData().toString());
        SettingsStore store = new SettingsStore(context);
        assertTrue(store.getPendingEpisodes().isEmpty());
        // The feed's notified mark becomes the newest item's pubDate in epoch milliseconds, and
        // nothing is left pending.
        assertEquals(Long.valueOf(1727947800000L), store.getNotifiedMap().get("f1"));
    }

    @Test
    public void runInsideQuietHoursDefersTheNotificationToTheQuietEndRun() throws Exception {
        ZonedDateTime now = ZonedDateTime.now();
        // Minutes since local midnight; for example, 10:15 gives 615.
        int minute = now.getHour() * 60 + now.getMinute();
        // The quiet window runs from an hour before now to an hour after: for 615 that is 555 to
        // 675, and at minute 30 the modulo gives 1410 to 90, a window across midnight.
        configureLocalFeed((minute + 1380) % 1440, (minute + 60) % 1440);
        runPeriodicCheck();

        WorkInfo quietEnd = unique("program-updates-quiet-end").get(0);
        assertEquals(WorkInfo.State.ENQUEUED, quietEnd.getState());
        assertEquals(2, new SettingsStore(context).getPendingEpisodes().size());
        assertEquals(0, notifications().size());

        // Marking the quiet-end job's initial delay as met runs it now, and that run posts the
        // deferred notification.
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(quietEnd.getId());
        waitForWorkers();
        Notification notification = notifications().getNotification("program-updates", 7816);
        assertEquals("新增 2 集：Newest", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(new SettingsStore(context).getPendingEpisodes().isEmpty());
    }

    private void configureLocalFeed(int quietStart, int quietEnd) throws Exception {
        List<Object> feeds = new ArrayList<>();
        feeds.add(feed("f1", "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml", 1727740800000L));
        assertEquals("success null", configure(feeds, quietStart, quietEnd));
    }

    private void runPeriodicCheck() throws Exception {
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(context);
        // Under the test driver, a periodic job runs only once both its constraints and its period
        // delay are marked met.
        driver.setAllConstraintsMet(periodicWork().getId());
        driver.setPeriodDelayMet(periodicWork().getId());
        waitForWorkers();
    }

    private String configure(List<Object> feeds, int quietStart, int quietEnd) {
        Object[] answer = ChannelCalls.call(activity, "app.telmerex/program_updates", "configure",
                ChannelCalls.args("feeds", feeds, "quietStart", quietStart, "quietEnd", quietEnd));
        // Code and value joined with a space, for example "success null" for a success answer with
        // a null value.
        return answer[0] + " " + answer[1];
    }

    private static Map<String, Object> feed(String id, String url, long newestMs) {
        Map<String, Object> feed = new HashMap<>();
        feed.put("id", id);
        feed.put("url", url);
        feed.put("title", "Feed One");
        feed.put("newestMs", newestMs);
        return feed;
    }

    private WorkInfo periodicWork() throws Exception {
        // Takes the first WorkInfo under the unique name, expecting exactly one.
        return unique("program-updates-periodic").get(0);
    }

    private List<WorkInfo> unique(String name) {
        try {
            // get() blocks on the future; any failure is rethrown as an AssertionError so that it
            // fails the test.
            return WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf(context.getSystemService(NotificationManager.class));
    }

    /**
     * The coroutine workers finish on their own threads: waits (bounded) until WorkManager's
     * processor has no running work, so the test never touches WorkManager's database meanwhile.
     */
    private void waitForWorkers() throws InterruptedException {
        // The cast reaches WorkManager's internal Processor, whose hasWork tells whether any work
        // is still running.
        Processor processor = ((WorkManagerImpl) WorkManager.getInstance(context)).getProcessor();
        // The driver hands the work to the processor on a background thread: wait for it to start.
        for (int i = 0; i < 40 && !processor.hasWork(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Then up to 400 rounds of 25 ms, about ten seconds, for the work to finish.
        for (int i = 0; i < 400 && processor.hasWork(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertFalse("the workers did not finish", processor.hasWork());
    }
}
