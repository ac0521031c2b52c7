/*
 * Tests the phonon reader plugin over the messenger's method channel and collects word and state
 * events from the matching events channel. send builds an argument map from key/value pairs and
 * returns an Answer that the plugin fills in later. await pumps the main looper until that answer
 * arrives, while the plugin's background work runs. placeModelFiles writes the model files
 * directly, and holdPlaybackThread blocks the plugin's dispatcher so a session can be paused,
 * stopped or timed out before it plays. The tests cover availability, a hash-checked download from
 * a local HTTP server, playback with word timings, argument checks, segment splitting, session-id
 * rules and the 12 s start timeout.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EngineMessenger;
import unnamed.MethodCall;
import unnamed.MethodResult;
import unnamed.PhononReaderPlugin;

@RunWith(RobolectricTestRunner.class)
public class PhononReaderPluginTest {
    private static final String CHANNEL = "app.telmerex/phonon_reader";

    private MainActivity activity;
    /**
     * Filled by the listener in arrival order; tests read word events by index and expect the
     * state event to come last.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();

    /** The one answer to a call: "success", "error" or "notImplemented", and its value. */
    private static final class Answer implements MethodResult {
        /**
         * Volatile so the polling loop in await sees an answer written on another thread.
         */
        volatile String kind;
        volatile Object value;

        @Override
        public void success(Object result) {
            // value is written before kind, so once await sees a non-null kind, the matching value
            // is visible too.
            value = result;
            kind = "success";
        }

        @Override
        public void error(String code, String message, Object details) {
            // Only the error code is kept; the message and details are dropped.
            value = code;
            kind = "error";
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only events are recorded; method calls from the native side are ignored.
        activity.messenger.setListener(new EngineMessenger.Listener() {
            @Override
            public void onEvent(String channel, Object event) {
                events.add((Map<?, ?>) event);
            }

            @Override
            public void onMethodCall(String channel, String method, Object arguments) {
            }
        });
        activity.messenger.listen(CHANNEL + "_events");
        // Idling lets anything the subscription queued on the main looper run before the test
        // sends its first call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Answer send(String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        // Arguments alternate key and value, so ("id", "s1", "rate", 1.0) gives {id=s1, rate=1.0};
        // an odd count throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Answer answer = new Answer();
        // The test fails at once if the messenger refuses the call, instead of waiting for an
        // answer that never comes.
        assertTrue(activity.messenger.call(CHANNEL, method, args, answer));
        return answer;
    }

    /** Runs the main looper until the answer comes (background work goes on meanwhile). */
    private Object await(Answer answer) throws InterruptedException {
        // At most 1000 rounds of idling plus a 10 ms sleep, roughly ten seconds, before the kind
        // is checked.
        for (int i = 0; i < 1000 && answer.kind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (answer.kind == null) {
                Thread.sleep(10);
            }
        }
        // Any kind but success fails the test here, including no answer at all once the bound runs
        // out.
        assertEquals("success", answer.kind);
        return answer.value;
    }

    private Object call(String method, Object... keysAndValues) throws InterruptedException {
        return await(send(method, keysAndValues));
    }

    private void awaitEnd() throws InterruptedException {
        // Waits, with the same bound, for the first event that carries a "state" key; it asserts
        // nothing, so callers check the events afterwards.
        for (int i = 0; i < 1000 && events.stream().noneMatch(e -> e.containsKey("state")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Model files as a finished download leaves them (existing files are not rehashed). */
    private void placeModelFiles() throws Exception {
        // Writes one file for each name the plugin hashes, each with the same three bytes, so
        // availability rests only on the files being present.
        for (String name : PhononReaderPlugin.Companion.getAssetHashes().keySet()) {
            File file = new File(activity.getFilesDir(), "phonon-q8-v1/" + name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[] {1, 2, 3});
        }
    }

    private static Map<String, Object> segment(String text, int id, int offset) {
        Map<String, Object> map = new HashMap<>();
        map.put("text", text);
        map.put("id", id);
        map.put("offset", offset);
        return map;
    }

    /** Holds the plugin's one playback thread until the latch opens. */
    private CountDownLatch holdPlaybackThread() {
        CountDownLatch latch = new CountDownLatch(1);
        ((ExecutorCoroutineDispatcher) activity.phononReader.getDispatcher()).getExecutor().execute(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }

    @Test
    public void availableOnceTheModelFilesAreInPlace() throws Exception {
        assertEquals(false, call("available"));
        placeModelFiles();
        assertEquals(true, call("available"));
        assertEquals(true, call("warmUp"));
    }

    @Test
    public void downloadIsRefusedWhenTheHashDoesNotMatch() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every file under the model path gets the same wrong body with status 200, so no download
        // can match its hash.
        server.createContext("/telmerex/phonon-q8-v1/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "not the model".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            activity.phononReader.setDownloadBase("http://127.0.0.1:" + server.getAddress().getPort() + "/telmerex/");
            assertEquals(false, call("download", "unmeteredOnly", false));
        } finally {
            // Stopped in finally so the port is freed even when the call fails.
            server.stop(0);
        }
        // A single request means the download stops at the first mismatched file instead of
        // fetching the rest.
        assertEquals(1, requests.get());
        // Nothing is installed and no partial file is left.
        File dir = new File(activity.getFilesDir(), "phonon-q8-v1");
        assertEquals(0, dir.list().length);
        assertEquals(false, call("available"));
    }

    @Test
    public void startPlaysToCompletedWithWordEvents() throws Exception {
        placeModelFiles();
        Answer started = send("start", "id", "s1", "rate", 1.0, "voice", "harper",
                "segments", Arrays.asList(segment("Hello  brave new world.", 7, 40)));
        // One idle lets the start call create its session, which is captured now so its track can
        // be checked after playback has ended.
        shadowOf(Looper.getMainLooper()).idle();
        PhononReaderPlugin.Session session = activity.phononReader.getCurrentSession();
        assertEquals(true, await(started));
        awaitEnd();
        assertEquals(5, events.size());
        // Offsets within "Hello  brave new world.", counted from 40: Hello at 0 gives 40, brave at
        // 7 (after the double space) gives 47, new at 13 gives 53, and world. at 17 gives 57, with
        // the period counted in its length of 6.
        int[] offsets = {40, 47, 53, 57};
        int[] lengths = {5, 5, 3, 6};
        long lastStart = -1;
        for (int i = 0; i < 4; i++) {
            Map<?, ?> word = events.get(i);
            assertEquals("s1", word.get("id"));
            assertEquals(7, word.get("segmentId"));
            assertEquals(offsets[i], word.get("offset"));
            assertEquals(lengths[i], word.get("length"));
            long start = (Long) word.get("startUs");
            // Each word starts after the previous one did and ends after its own start.
            assertTrue(start > lastStart && (Long) word.get("endUs") > start);
            lastStart = start;
        }
        // The aligner spreads the rendered audio (23 bytes of 1600 samples at 24 kHz) over the words.
        assertEquals(0L, events.get(0).get("startUs"));
        // The last word's end may differ from the expected value by up to 100 µs.
        assertEquals(1_533_333L, (Long) events.get(3).get("endUs"), 100);
        assertEquals(Map.of("id", "s1", "state", "completed"), events.get(4));
        // After completion, the session's AudioTrack reports STATE_UNINITIALIZED, the state an
        // AudioTrack is in once it has been released.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, session.getTrack().getState());
        // The session is over: another can start.
        assertEquals(true, call("start", "id", "s2", "rate", 1.5, "voice", "freya",
                "segments", Arrays.asList(segment("Again.", 1, 0))));
    }

    @Test
    public void startRejectsBadArguments() throws Exception {
        List<Map<String, Object>> good = Arrays.asList(segment("Hi there.", 1, 0));
        // Without the model files nothing starts.
        assertEquals(false, call("start", "id", "a", "rate", 1.0, "voice", "harper", "segments", good));
        placeModelFiles();
        // Rates 0.5 and 1.6 are both refused, while other tests here have 1.0 and 1.5 accepted.
        assertEquals(false, call("start", "id", "a", "rate", 0.5, "voice", "harper", "segments", good));
        assertEquals(false, call("start", "id", "a", "rate", 1.6, "voice", "harper", "segments", good));
        assertEquals(false, call("start", "id", "", "rate", 1.0, "voice", "harper", "segments", good));
        assertEquals(false, call("start", "id", "a", "voice", "harper", "segments", good));
        assertEquals(false, call("start", "id", "a", "rate", 1.0, "voice", "bob", "segments", good));
        // Entries with a missing or mistyped field are dropped, leaving none.
        Map<String, Object> mistyped = segment("Hi.", 1, 0);
        // Here the id is a String instead of a number, and the second entry has no offset.
        mistyped.put("id", "1");
        assertEquals(false, call("start", "id", "a", "rate", 1.0, "voice", "harper",
                "segments", Arrays.asList(mistyped, Map.of("text", "Hi.", "id", 2))));
        // A session with nothing to speak ends false, and another can start.
        assertEquals(false, call("start", "id", "a", "rate", 1.0, "voice", "harper", "segments", Arrays.asList(segment("  ", 1, 0))));
        // The blank session emitted no events and left no current session behind.
        assertTrue(events.isEmpty());
        assertEquals(null, activity.phononReader.getCurrentSession());
    }

    @Test
    public void splitsLongSegmentsAtClauseBreaksAndSpaces() {
        // This text is 87 characters long, too long for one first chunk, so it breaks after the
        // comma: the first chunk is 48 characters, and the rest starts at 100 + 49 = 149, past the
        // space.
        String first = "This opening sentence runs on for quite a while, and then it keeps going past the limit";
        String second = "word ".repeat(50).trim();
        List<PhononReaderPlugin.Segment> chunks = activity.phononReader.splitSegments(Arrays.asList(
                new PhononReaderPlugin.Segment(first, 1, 100),
                new PhononReaderPlugin.Segment(second, 2, 500)));
        // The very first chunk is capped at 82 characters and ends after the comma.
        assertEquals(new PhononReaderPlugin.Segment(
                "This opening sentence runs on for quite a while,", 1, 100), chunks.get(0));
        assertEquals(new PhononReaderPlugin.Segment(
                "and then it keeps going past the limit", 1, 149), chunks.get(1));
        // Later chunks take up to 178 characters, broken at the last space before the limit.
        assertEquals(174, chunks.get(2).getText().length());
        assertEquals(500, chunks.get(2).getOffset());
        // The remainder starts after that space, at 175, giving offset 500 + 175 = 675, and it
        // keeps segment id 2 instead of merging with the first segment's chunks.
        assertEquals(new PhononReaderPlugin.Segment(second.substring(175), 2, 675), chunks.get(3));
        assertEquals(4, chunks.size());
    }

    @Test
    public void pauseResumeVolumeAndStopTakeTheSessionId() throws Exception {
        placeModelFiles();
        // Holding the thread keeps the session from playing, so pause and volume act on a session
        // that has produced no audio yet.
        CountDownLatch latch = holdPlaybackThread();
        Answer start = send("start", "id", "s1", "rate", 1.0, "voice", "easton",
                "segments", Arrays.asList(segment("One two.", 3, 0)));
        assertEquals(true, call("pause", "id", "s1"));
        // Unknown ids: stop answers true, the others false.
        assertEquals(false, call("pause", "id", "other"));
        assertEquals(false, call("resume", "id", "other"));
        assertEquals(false, call("volume", "id", "other", "value", 0.5));
        assertEquals(true, call("stop", "id", "other"));
        // Volume with the session's own id is accepted even while the session is paused.
        assertEquals(true, call("volume", "id", "s1", "value", 0.5));
        // One session at a time.
        assertEquals(false, call("start", "id", "s2", "rate", 1.0, "voice", "harper",
                "segments", Arrays.asList(segment("Busy.", 1, 0))));
        // While paused nothing is played, so start stays unanswered.
        latch.countDown();
        // The 300 ms sleep gives the released playback thread time to run before the looper is
        // idled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, start.kind);
        assertTrue(events.isEmpty());
        // Resuming lets playback go on; only then is start answered true, and the run ends with
        // completed.
        assertEquals(true, call("resume", "id", "s1"));
        assertEquals(true, await(start));
        awaitEnd();
        assertEquals(Map.of("id", "s1", "state", "completed"), events.get(events.size() - 1));
    }

    @Test
    public void startUnansweredAfter12SecondsIsStoppedBeforeItPlays() throws Exception {
        placeModelFiles();
        CountDownLatch latch = holdPlaybackThread();
        Answer start = send("start", "id", "s1", "rate", 1.0, "voice", "harper",
                "segments", Arrays.asList(segment("Too late.", 1, 0)));
        // Idling runs the start call, so the session exists and can be captured before it is
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();
        PhononReaderPlugin.Session session = activity.phononReader.getCurrentSession();
        // idleFor advances the main looper's clock by 12 s, running any timer that start posted,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(false, await(start));
        latch.countDown();
        // Waits up to about 5 s (500 × 10 ms) for the session's job to finish once the thread is
        // released.
        for (int i = 0; i < 500 && !session.getJob().isCompleted(); i++) {
            Thread.sleep(10);
        }
        assertNull(session.getTrack());
    }

    @Test
    public void stopBeforePlaybackAnswersStartFalse() throws Exception {
        placeModelFiles();
        CountDownLatch latch = holdPlaybackThread();
        Answer start = send("start", "id", "s1", "rate", 1.0, "voice", "harper",
                "segments", Arrays.asList(segment("Never heard.", 1, 0)));
        // Stopping the session's own id answers true and ends the waiting start with false.
        assertEquals(true, call("stop", "id", "s1"));
        assertEquals(false, await(start));
        latch.countDown();
        // After the playback thread is released, 300 ms and an idle give leftover work the chance
        // to emit events; none may appear.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertEquals(true, call("start", "id", "s2", "rate", 1.0, "voice", "harper",
                "segments", Arrays.asList(segment("Heard.", 1, 0))));
    }
}
