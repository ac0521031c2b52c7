/*
 * Drives the original-audio plugin of a Robolectric-built MainActivity over its messenger channel,
 * checking that a real ExoPlayer plays, seeks, pauses, stops and closes a generated WAV tone.
 * setUp registers a listener that collects every event from the companion events channel. The
 * tests read those events back through values, which keeps only those for player id "a". call
 * sends one method and pumps the main looper with run until the answer arrives, since answers and
 * events are delivered as that looper is advanced.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import app.telmerex.telmerex.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The original-audio channel through MainActivity and the messenger, on a real Media3 ExoPlayer. */
@RunWith(RobolectricTestRunner.class)
public class OriginalAudioPluginTest {
    /**
     * Method calls go to this channel; events come back on the same name with "_events" appended,
     * which setUp listens to.
     */
    private static final String CHANNEL = "app.telmerex/original_audio_media3";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    /**
     * Filled by the messenger listener and read by values; both sides lock the list, so an event
     * arriving while values iterates cannot break its loop.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();
    private String wavUri;

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only events matter here; the empty onMethodCall ignores calls coming from the plugin
        // side.
        activity.messenger.setListener(new EngineMessenger.Listener() {
            @Override
            public void onEvent(String channel, Object event) {
                synchronized (events) {
                    // Every event on this channel is cast to a map, so an event of another type
                    // would throw here.
                    events.add((Map<?, ?>) event);
                }
            }

            @Override
            public void onMethodCall(String channel, String method, Object arguments) {
            }
        });
        // Subscribing before any setSource means the duration event sent for the first call is
        // already caught.
        activity.messenger.listen(CHANNEL + "_events");
        wavUri = "file://" + wav(folder.newFile("tone.wav"), 3).getAbsolutePath();
    }

    /** A mono 16-bit 8 kHz PCM WAV of a tone, seconds long. */
    static File wav(File file, int seconds) throws IOException {
        // Eight thousand 16-bit samples per second; for 3 seconds that is 24000 samples and 48000
        // data bytes, so the buffer is 48044 bytes.
        int samples = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the 44-byte canonical header: RIFF size of 36 plus the data bytes, a 16-byte fmt
        // chunk with format 1 (PCM), one channel, 8000 Hz, byte rate 16000 (8000 × 2), block align
        // 2 and 16 bits, then the data chunk length.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the 16-bit range;
            // PodcastTranscriptionTest recomputes the same formula to check decoded samples.
            b.putShort((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** Sends a call and runs the looper until it is answered; the answer or "error code". */
    private Object call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Arguments come as alternating key and value; an odd count would index past the end and
        // throw.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        // One-element arrays let the anonymous callback store results that the enclosing method
        // reads after the loop.
        Object[] answer = new Object[1];
        boolean[] done = new boolean[1];
        activity.messenger.call(CHANNEL, method, args, new MethodResult() {
            @Override
            public void success(Object result) {
                answer[0] = result;
                done[0] = true;
            }

            @Override
            public void error(String code, String message, Object details) {
                // Errors are folded into a string such as "error missing", so tests compare every
                // outcome with assertEquals.
                answer[0] = "error " + code;
                done[0] = true;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
                done[0] = true;
            }
        });
        // Waits at most 1000 rounds of run(10), about ten seconds of looper time, before the
        // assertion below fails the test.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            run(10);
        }
        assertTrue(method + " answered", done[0]);
        return answer[0];
    }

    /** Runs the main looper for ms of clock time, letting the player's thread work. */
    private void run(long ms) {
        // Steps in 10 ms slices, so a value that is not a multiple of ten rounds up: run(15)
        // advances 20 ms.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The short real sleep gives the player's own thread time to produce output before
                // the next slice of fake clock time.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private List<Object> values(String key) {
        List<Object> out = new ArrayList<>();
        synchronized (events) {
            for (Map<?, ?> event : events) {
                // Only events for id "a" count, kept in arrival order, so tests can read the first
                // or last value of a key.
                if ("a".equals(event.get("id")) && event.containsKey(key)) {
                    out.add(event.get(key));
                }
            }
        }
        return out;
    }

    private AudioPlayerHolder holder(String id) {
        // Reads the plugin's player map directly, giving null once the id has been removed.
        return (AudioPlayerHolder) activity.originalAudioPlugin.players.get(id);
    }

    @Test
    public void playsAWavAndSendsAdvancingPositions() {
        assertEquals(null, call("setSource", "id", "a", "uri", wavUri));
        // Three seconds of 8 kHz audio is reported as 3000 ms, as a long.
        assertEquals(3000L, values("duration").get(0));
        assertEquals(null, call("play", "id", "a"));
        assertEquals(true, values("playing").get(0));
        run(1000);
        List<Object> positions = values("position");
        // After one second of looper time, more than five position updates are expected, and the
        // last must be past the first.
        assertTrue(positions.size() > 5);
        assertTrue((Long) positions.get(positions.size() - 1) > (Long) positions.get(0));
        // Stopping is heard as playing false.
        assertEquals(null, call("stop", "id", "a"));
        List<Object> playing = values("playing");
        assertEquals(false, playing.get(playing.size() - 1));
    }

    @Test
    public void seeksAndPausesAClip() {
        // Clipping 500 to 2500 ms leaves 2000 ms, which is the duration reported.
        assertEquals(null, call("setSource", "id", "a", "uri", wavUri, "clipStart", 500, "clipEnd", 2500));
        assertEquals(2000L, values("duration").get(0));
        assertEquals(null, call("play", "id", "a"));
        assertEquals(null, call("seek", "id", "a", "position", 1500));
        // A seek is answered with a position event at the requested value.
        assertTrue(values("position").contains(1500L));
        run(300);
        assertEquals(null, call("pause", "id", "a"));
        List<Object> playing = values("playing");
        assertEquals(false, playing.get(playing.size() - 1));
        // Counts position events at pause, then checks that 500 ms later none were added and the
        // player has moved less than 100 ms from the last reported position.
        int count = values("position").size();
        long paused = (Long) values("position").get(count - 1);
        assertTrue(paused >= 1500);
        run(500);
        assertEquals(count, values("position").size());
        assertTrue(holder("a").player.getCurrentPosition() - paused < 100);
    }

    @Test
    public void closeReleasesThePlayer() {
        call("setSource", "id", "a", "uri", wavUri);
        call("play", "id", "a");
        AudioPlayerHolder holder = holder("a");
        assertEquals(null, call("close", "id", "a"));
        // Close must release the underlying ExoPlayer and drop the holder; after that positions
        // stop and the id is unknown.
        assertTrue(holder.player.player.isReleased());
        assertEquals(null, holder("a"));
        int count = values("position").size();
        run(500);
        assertEquals(count, values("position").size());
        assertEquals("error missing", call("play", "id", "a"));
    }

    @Test
    public void setsRateAndVolumeAndStops() {
        call("setSource", "id", "a", "uri", wavUri);
        androidx.media3.exoplayer.ExoPlayer player = holder("a").player.player;
        assertEquals(null, call("rate", "id", "a", "rate", 1.5));
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0f);
        assertEquals(null, call("volume", "id", "a", "volume", 1.7));
        // A volume of 1.7 is expected to be clamped to the player's maximum of 1.0.
        assertEquals(1.0f, player.getVolume(), 0f);
        assertEquals(null, call("stop", "id", "a"));
        // Stop leaves the player idle but keeps the same instance, unlike close.
        assertEquals(androidx.media3.common.Player.STATE_IDLE, player.getPlaybackState());
        assertEquals(player, holder("a").player.player);
    }

    @Test
    public void checksIdsAndArguments() {
        // A call with no id is invalid and an unknown id is missing for seek, yet stop on an
        // unknown id still succeeds.
        assertEquals("error invalid", call("play"));
        assertEquals("error missing", call("seek", "id", "x", "position", 10));
        assertEquals(null, call("stop", "id", "x"));
        // content URIs are refused, as are a clip that ends before it starts and a second
        // setSource on an id that already has a player.
        assertEquals("error invalid", call("setSource", "id", "a", "uri", "content://media/1"));
        assertEquals("error invalid", call("setSource", "id", "a", "uri", wavUri, "clipStart", 900, "clipEnd", 800));
        assertEquals(null, call("setSource", "id", "a", "uri", wavUri));
        assertEquals("error invalid", call("setSource", "id", "a", "uri", wavUri));
    }

    @Test
    public void prepareTimesOutOnASourceThatDoesNotAnswer() throws IOException {
        // Port 0 takes any free port; the socket queues the connection in its backlog but never
        // replies, so setSource must give up with a timeout instead of waiting forever.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String uri = "http://127.0.0.1:" + silent.getLocalPort() + "/tone.wav";
            assertEquals("error timeout", call("setSource", "id", "a", "uri", uri));
        }
    }

    @Test
    public void anHttpSourceKnowsItsCacheVersion() throws IOException {
        byte[] body = Files.readAllBytes(new File(Uri.parse(wavUri).getPath()).toPath());
        // A loopback server returns the WAV bytes with an ETag, so the source can learn the entity
        // tag and the length.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/tone.wav";
            assertEquals(null, call("setSource", "id", "a", "uri", uri));
            // The expected key is built from the URI, the quoted ETag exactly as sent, and the
            // body length.
            String key = new CacheVersion(Uri.parse(uri), "\"v1\"", body.length).cacheKey();
            assertEquals(key, call("captionAudio", "id", "a"));
            call("setSource", "id", "f", "uri", wavUri);
            // A file source has no HTTP version, so captionAudio answers null for it.
            assertEquals(null, call("captionAudio", "id", "f"));
        } finally {
            server.stop(0);
        }
    }
}
