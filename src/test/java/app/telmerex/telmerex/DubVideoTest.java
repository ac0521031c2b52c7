/*
 * Robolectric tests of the dub-video channel. They cover composing a source clip with a voice
 * track, cancelling an export, and handing a finished video on by sharing or saving it. Each test
 * writes two one-second WAV files into the cache directory to serve as source and voice, then
 * sends calls with ChannelCalls.send. It then either steps the main looper until the activity's
 * dubVideo.jobs map holds the export under the owner and request ids joined by "|", or waits for
 * the answer. The compose test registers a Transformer listener to capture the Composition that
 * was started, then checks its sequences, clipping and effects, and the mute processor sample by
 * sample.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.effect.OverlayEffect;
import androidx.media3.effect.Presentation;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.ProgressHolder;
import androidx.media3.transformer.Transformer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MuteClip;
import unnamed.MuxerFactory;

@RunWith(RobolectricTestRunner.class)
public class DubVideoTest {
    private MainActivity activity;
    private File source;
    private File voice;
    private File output;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        source = wav("source.wav");
        voice = wav("voice.wav");
        // Only a path at first; the compose test creates the file beforehand to show that compose
        // removes it.
        output = new File(activity.getCacheDir(), "dub.mp4");
    }

    /**
     * androidx.core's FileProvider keeps the roots of the first test that shared in a static cache,
     * while each test has its own cache directory: forgotten around this class's tests.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Reads the private static field by name; the cleared map belongs to the class, so it
        // affects every FileProvider in the process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A one-second 8 kHz mono 16-bit WAV of a steady tone, standing in for a short clip. */
    private File wav(String name) throws Exception {
        // 44 header bytes plus 16000 data bytes: 8000 samples per second × 1 channel × 2 bytes × 1
        // second.
        ByteBuffer data = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + 16000, the file length minus the 8 bytes of "RIFF" and the size
        // itself. The fmt chunk is 16 bytes: PCM (1), mono, 8000 Hz, 16000 bytes per second,
        // 2-byte frames, 16 bits.
        data.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(16000);
        for (int i = 0; i < 8000; i++) {
            // An amplitude of 8000 stays inside the short range, and a step of 0.3 radians per
            // sample gives a steady tone.
            data.putShort((short) (8000 * Math.sin(i * 0.3)));
        }
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), data.array());
        return file;
    }

    private Object[] send(String method, Map<String, Object> args) {
        // Unlike ChannelCalls.call this does not idle the looper, so each test can decide how far
        // the main thread runs.
        return ChannelCalls.send(activity, "app.telmerex/dub_video", method, args);
    }

    private static void await(Object[] answer) throws InterruptedException {
        // Up to 1000 rounds, each moving the looper clock on 10 ms and sleeping 10 ms, so an
        // export can take about ten seconds of both.
        ChannelCalls.await(answer, 1000, 10);
    }

    /** Runs the main thread's tasks one by one until the compose task has started the export. */
    private MuxerFactory startedExport(String key) {
        Map<?, ?> jobs = (Map<?, ?>) activity.dubVideo.jobs;
        // One task at a time, so the test can grab the transformer before the export can finish.
        // After 100 tasks without the key, get below returns null.
        for (int i = 0; i < 100 && !jobs.containsKey(key); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The stored job is a MuxerFactory, whose transformer field lets the tests watch or check
        // the running export.
        return (MuxerFactory) jobs.get(key);
    }

    private Map<String, Object> compose(boolean share, Object durationMs) {
        Map<String, Object> args = new HashMap<>();
        args.put("ownerId", "o");
        args.put("requestId", "r");
        args.put("sourcePath", source.getPath());
        args.put("voicePath", voice.getPath());
        args.put("outputPath", output.getPath());
        // Typed Object so a test can pass 0 and see the request refused.
        args.put("durationMs", durationMs);
        args.put("share", share);
        // Three mute ranges: 100 to 300 is well formed, [400] has one bound, and 600 to 500 ends
        // before it starts; only the first should take effect.
        args.put("muteRanges", List.of(List.of(100, 300), List.of(400), List.of(600, 500)));
        args.put("subtitles", List.of(Map.of("startMs", 0, "endMs", 500, "text", "Hello")));
        return args;
    }

    @Test
    public void composeHandsTheRequestedCompositionToTheTransformer() throws Exception {
        // A stale one-byte file at the output path; the assertion after the export starts shows
        // compose deleted it.
        Files.write(output.toPath(), new byte[] {1});
        Object[] answer = send("compose", compose(true, 1000));
        // An array so the anonymous listener can store the composition it is handed.
        Composition[] started = new Composition[1];
        // Both callbacks record the composition, so it is captured whether the export completes or
        // fails.
        startedExport("o|r").transformer.addListener(new Transformer.Listener() {
            @Override
            public void onCompleted(Composition composition, ExportResult result) {
                started[0] = composition;
            }

            @Override
            public void onError(Composition composition, ExportResult result, ExportException error) {
                started[0] = composition;
            }
        });
        assertFalse(output.exists());
        await(answer);

        // Robolectric's MediaCodec has no encoder: the export fails, and the failure is answered.
        assertEquals("error failed", answer[0]);
        // The details are checked to begin with ERROR_CODE_; on failure the assertion message
        // shows the whole string.
        assertTrue((String) answer[2], ((String) answer[2]).startsWith("ERROR_CODE_"));
        assertFalse(output.exists());
        // The failed job has been removed from the map.
        assertTrue(((Map<?, ?>) activity.dubVideo.jobs).isEmpty());

        // Two sequences: the first holds the source clip and the second the voice.
        assertEquals(2, started[0].sequences.size());
        EditedMediaItem clip = started[0].sequences.get(0).editedMediaItems.get(0);
        EditedMediaItem dub = started[0].sequences.get(1).editedMediaItems.get(0);
        assertEquals(Uri.fromFile(source), clip.mediaItem.localConfiguration.uri);
        assertEquals(Uri.fromFile(voice), dub.mediaItem.localConfiguration.uri);
        // Both clips end at durationMs and start at 0.
        for (EditedMediaItem item : new EditedMediaItem[] {clip, dub}) {
            MediaItem.ClippingConfiguration clipping = item.mediaItem.clippingConfiguration;
            assertEquals(0, clipping.startPositionUs);
            // A durationMs of 1000 becomes 1000 × 1000 = 1_000_000 microseconds.
            assertEquals(1_000_000, clipping.endPositionUs);
        }
        // The voice track is passed through with no audio or video effects.
        assertTrue(dub.effects.audioProcessors.isEmpty());
        assertTrue(dub.effects.videoEffects.isEmpty());
        // The order is checked: the Presentation comes first and the OverlayEffect second.
        assertEquals(2, clip.effects.videoEffects.size());
        assertTrue(clip.effects.videoEffects.get(0) instanceof Presentation);
        assertTrue(clip.effects.videoEffects.get(1) instanceof OverlayEffect);

        // The clip's own sound is silent from 100 to 300 ms; the malformed ranges are dropped.
        AudioProcessor mute = clip.effects.audioProcessors.get(0);
        assertTrue(mute instanceof MuteClip);
        // At 1000 Hz mono, each 16-bit sample spans exactly one millisecond, so sample index and
        // time in ms are the same number.
        mute.configure(new AudioProcessor.AudioFormat(1000, 1, C.ENCODING_PCM_16BIT));
        // A flush at position 0 starts the processor's timeline at the beginning of the clip.
        mute.flush(new AudioProcessor.StreamMetadata(0));
        // 2000 bytes hold 1000 samples of 2 bytes each, in native byte order.
        ByteBuffer input = ByteBuffer.allocateDirect(2000).order(ByteOrder.nativeOrder());
        for (int i = 0; i < 1000; i++) {
            input.putShort((short) 1000);
        }
        // Switches the buffer from filling to reading before it is queued.
        input.flip();
        mute.queueInput(input);
        ByteBuffer out = mute.getOutput();
        for (int ms = 0; ms < 1000; ms++) {
            // Samples 100 through 299 come out as 0 and sample 300 keeps its 1000, so the range
            // end is exclusive.
            assertEquals("at " + ms + " ms", ms >= 100 && ms < 300 ? 0 : 1000, out.getShort());
        }
    }

    @Test
    public void cancelStopsTheRunningExport() throws Exception {
        send("compose", compose(false, 1000));
        Transformer transformer = startedExport("o|r").transformer;
        Map<String, Object> key = new HashMap<>();
        key.put("ownerId", "o");
        key.put("requestId", "r");
        // Cancel is addressed by the same ownerId and requestId that keyed the compose call.
        Object[] answer = send("cancel", key);
        await(answer);
        assertEquals("success", answer[0]);
        assertNull(answer[1]);
        assertTrue(((Map<?, ?>) activity.dubVideo.jobs).isEmpty());
        // After cancel the transformer reports no export in progress, and its job is gone from the
        // map.
        assertEquals(Transformer.PROGRESS_STATE_NOT_STARTED, transformer.getProgress(new ProgressHolder()));
    }

    @Test
    public void composeRefusesAnIncompleteRequest() throws Exception {
        Map<String, Object> args = compose(false, 1000);
        // Without voicePath the request is refused before any job is registered.
        args.remove("voicePath");
        Object[] answer = send("compose", args);
        await(answer);
        assertEquals("error failed", answer[0]);
        assertEquals("Invalid composition request", answer[1]);
        // A durationMs of 0 is refused with the same message.
        answer = send("compose", compose(false, 0));
        await(answer);
        assertEquals("Invalid composition request", answer[1]);
        assertTrue(((Map<?, ?>) activity.dubVideo.jobs).isEmpty());
    }

    @Test
    public void shareAndSaveHandOnTheVideo() throws Exception {
        // The source WAV bytes stand in for the video; only byte-for-byte equality of the
        // handed-on copies is checked.
        byte[] video = Files.readAllBytes(source.toPath());
        Map<String, Object> args = new HashMap<>();
        args.put("path", source.getPath());
        // The colon in the name becomes an underscore in the shared URI checked below.
        args.put("fileName", "my:dub.mp4");
        Object[] answer = send("shareVideo", args);
        await(answer);
        assertEquals(true, answer[1]);
        // The started activity carries the actual send intent in its EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is served by the app's fileprovider authority under the share root, with the
        // cleaned file name.
        assertEquals("content://app.telmerex.telmerex.fileprovider/share/my_dub.mp4", stream.toString());
        // Reading through the content resolver proves the provider serves the shared copy.
        assertArrayEquals(video, read(stream));

        // saveVideo is called without a fileName and answers with a URI string, which is read back
        // below.
        args.remove("fileName");
        answer = send("saveVideo", args);
        await(answer);
        assertEquals("success", answer[0]);
        assertArrayEquals(video, read(Uri.parse((String) answer[1])));

        // A path that was never written: saving refuses it with "Missing video".
        args.put("path", new File(activity.getCacheDir(), "none.mp4").getPath());
        answer = send("saveVideo", args);
        await(answer);
        assertEquals("error failed", answer[0]);
        assertEquals("Missing video", answer[1]);
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }
}
