/*
 * Checks the podcast-transcription channel of a Robolectric-built MainActivity: the duration of a
 * three-second WAV tone, the float samples of decoded windows, the limits that make a request
 * invalid, and the rule that only one job runs at a time. Requests go through calls, which sends a
 * whole batch before advancing the main looper, so tests can put several requests in flight
 * together. The tone comes from OriginalAudioPluginTest.wav, so expected samples can be recomputed
 * with the same formula.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.telmerex.telmerex.MainActivity;
import app.telmerex.telmerex.RawAudioDecoder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Podcast transcription audio through MainActivity and the messenger: duration and decoded windows of a WAV tone. */
@RunWith(RobolectricTestRunner.class)
public class PodcastTranscriptionTest {
    private static final String CHANNEL = "app.telmerex/podcast_transcription";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private String path;

    @Before
    public void setUp() throws Exception {
        RawAudioDecoder.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        path = OriginalAudioPluginTest.wav(folder.newFile("tone.wav"), 3).getAbsolutePath();
    }

    /** Sends the calls at once (none handled before the next is sent), then runs until each is answered. */
    private Object[] calls(Object[]... calls) throws InterruptedException {
        Object[] answers = new Object[calls.length];
        for (int c = 0; c < calls.length; c++) {
            Map<String, Object> args = new HashMap<>();
            // Index 0 holds the method name; the remaining entries alternate key and value.
            for (int i = 1; i < calls[c].length; i += 2) {
                args.put((String) calls[c][i], calls[c][i + 1]);
            }
            // A final copy of the loop index for the callback to write into.
            int index = c;
            activity.messenger.call(CHANNEL, (String) calls[c][0], args, new MethodResult() {
                @Override
                public void success(Object result) {
                    answers[index] = result;
                }

                @Override
                public void error(String code, String message, Object details) {
                    answers[index] = "error " + code;
                }

                @Override
                public void notImplemented() {
                    answers[index] = "notImplemented";
                }
            });
        }
        // An answer counts as missing while its slot is null, so a call that succeeded with null
        // would keep this loop going until the 1000 rounds run out and the assertion below fails.
        for (int i = 0; i < 1000 && java.util.Arrays.asList(answers).contains(null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        for (Object answer : answers) {
            assertTrue("answered", answer != null);
        }
        return answers;
    }

    private Object call(Object... call) throws InterruptedException {
        return calls(call)[0];
    }

    @Test
    public void durationAndDecodedWindowOfATone() throws Exception {
        // 3 seconds of audio is reported as 3000 ms, an Integer here rather than the player's
        // long.
        assertEquals(3000, call("duration", "path", path));
        Map<?, ?> window = (Map<?, ?>) call("decodeWindow", "path", path, "startMs", 1000, "endMs", 1500);
        assertEquals(8000, window.get("sampleRate"));
        assertEquals(1000, window.get("startMs"));
        float[] samples = (float[]) window.get("samples");
        // 1000 to 1500 ms at 8000 Hz is 0.5 s × 8000 = 4000 samples.
        assertEquals(4000, samples.length);
        // The WAV holds 8000 · sin(2π · 440 · i / 8000) at sample i; the window starts at i = 8000.
        for (int k = 0; k < samples.length; k += 397) {
            // Samples are the stored 16-bit values divided by 32768, so they lie between -1 and 1;
            // every 397th sample is compared.
            double expected = (short) (8000 * Math.sin((8000 + k) * 2 * Math.PI * 440 / 8000)) / 32768.0;
            assertEquals(expected, samples[k], 1e-6);
        }
        // A second window of the same file reuses the held extractor, seeking backwards.
        Map<?, ?> early = (Map<?, ?>) call("decodeWindow", "path", path, "startMs", 0, "endMs", 250);
        // 0 to 250 ms gives 0.25 × 8000 = 2000 samples.
        assertEquals(2000, ((float[]) early.get("samples")).length);
        assertEquals(0, early.get("startMs"));
    }

    @Test
    public void measuredWindowCountsItsRangeRequests() throws Exception {
        Map<?, ?> window = (Map<?, ?>) call("decodeWindow", "path", path, "startMs", 2000, "endMs", 2100, "measure", true);
        // 2000 to 2100 ms is 0.1 s, so 800 samples; with measure set, the answer also carries
        // range-request and reused-byte counts, and a first decode reuses nothing.
        assertEquals(800, ((float[]) window.get("samples")).length);
        assertTrue((Integer) window.get("rangeRequests") >= 1);
        assertEquals(0L, window.get("reusedBytes"));
    }

    @Test
    public void windowsOutsideTheLimitsAndUnreadableFilesAreInvalid() throws Exception {
        File text = folder.newFile("notes.wav");
        Files.write(text.toPath(), "not audio at all".getBytes());
        // In order: start after end, an end one ms past 10,800,000, a span of 30,001 ms, a
        // relative path, a player id and fingerprint without a path, and a text file given to both
        // duration and decoding.
        Object[][] invalid = {
                {"decodeWindow", "path", path, "startMs", 1500, "endMs", 1000},
                {"decodeWindow", "path", path, "startMs", 10_790_000, "endMs", 10_800_001},
                {"decodeWindow", "path", path, "startMs", 0, "endMs", 30_001},
                {"duration", "path", "tone.wav"},
                {"decodeWindow", "playerId", "p1", "audioFingerprint", "http-0", "startMs", 0, "endMs", 1000},
                {"duration", "path", text.getAbsolutePath()},
                {"decodeWindow", "path", text.getAbsolutePath(), "startMs", 0, "endMs", 1000}};
        for (Object[] each : invalid) {
            assertEquals("error invalid_audio", call(each));
        }
        // Past the end of the file nothing is decoded in the range.
        assertEquals("error invalid_audio", call("decodeWindow", "path", path, "startMs", 5000, "endMs", 6000));
    }

    @Test
    public void oneJobAtATimeAndCancel() throws Exception {
        // All three are sent before any is handled: the decode starts, the duration call finds it
        // busy, and cancel answers true while the decode ends as cancelled.
        Object[] answers = calls(
                new Object[] {"decodeWindow", "path", path, "startMs", 0, "endMs", 1000},
                new Object[] {"duration", "path", path},
                new Object[] {"cancel"});
        assertEquals("error cancelled", answers[0]);
        assertEquals("error busy", answers[1]);
        assertEquals(true, answers[2]);
        // Once the cancelled job has answered, the next one runs.
        assertEquals(3000, call("duration", "path", path));
    }
}
