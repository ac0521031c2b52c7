/*
 * Drives the activity's local-video channel. It picks audio, subtitles, video or media through an
 * ACTION_OPEN_DOCUMENT picker, has picked files copied and probed, releases imports per owner and
 * request, exports a cue as a WAV clip, and cleans up when the activity is destroyed.
 * SystemDocuments and RawAudioDecoder are installed before the activity is built, and
 * SystemDocuments also turns test files into the URIs a picker result carries. Test WAV files get
 * their header from LocalVideoBridge.wavHeader, so the claimed length can differ from the data
 * written. Pickers are completed by feeding a result back through ShadowActivity, and background
 * answers are awaited through ChannelCalls.await.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.LocalVideoBridge;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {
    private static final String CHANNEL = "app.telmerex/local_video";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Both installs come before the activity is built, so they are already in place while it
        // is set up.
        SystemDocuments.install();
        RawAudioDecoder.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** A mono 16-bit WAV at 8000 Hz whose sample i is i; the header may claim more data than it holds. */
    private static File wav(File file, int samples, int claimedSamples) throws Exception {
        // Two bytes per 16-bit sample, in the little-endian order WAV uses. Sample i holds the
        // value i, which stays within a short for the 16,000 samples used here.
        ByteBuffer bytes = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            bytes.putShort((short) i);
        }
        // The header describes claimedSamples rather than the samples written, so a 100-sample
        // file can claim 100,000,000 samples.
        byte[] header = LocalVideoBridge.wavHeader(8000, claimedSamples);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), header);
        // The samples are appended after the header written just before.
        Files.write(file.toPath(), bytes.array(), java.nio.file.StandardOpenOption.APPEND);
        return file;
    }

    /** Calls a method with the owner's ids; the answer array fills with "success"/"error <code>", then the value or message. */
    private Object[] call(String method, String requestId, Object... pairs) {
        Map<String, Object> args = ChannelCalls.args(pairs);
        // putIfAbsent lets a test pass its own ownerId or requestId instead of these defaults.
        args.putIfAbsent("ownerId", "reader");
        args.putIfAbsent("requestId", requestId);
        // The answer array comes back at once and is filled later, either directly for checks that
        // fail early or after a picker result or background work.
        return ChannelCalls.call(activity, CHANNEL, method, args);
    }

    /** Waits for the background work to answer. */
    private static Object[] await(Object[] answer) throws InterruptedException {
        return ChannelCalls.await(answer, 500, 0);
    }

    /** The host delivers the picker's result: the file, or none. */
    private Object[] pick(Object[] answer, int resultCode, File file) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Removes the pending picker request and delivers the result; a null file sends no data
        // intent, as a cancelled picker would.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, resultCode, file == null ? null : new Intent().setData(SystemDocuments.uri(file)));
        return await(answer);
    }

    @Test
    public void pickedAudioIsImportedProbedAndReleased() throws Exception {
        // The extension follows the last dot.
        File talk = wav(new File(activity.getCacheDir(), "talk.v2.wav"), 16000, 16000);
        Object[] answer = call("pickAudio", "pick");
        // peek leaves the request in place, so pick() can still take it.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("audio/*", picker.getType());
        pick(answer, Activity.RESULT_OK, talk);
        assertEquals("success", answer[0]);
        Map<?, ?> value = (Map<?, ?>) answer[1];
        assertEquals("talk.v2.wav", value.get("name"));
        // 32044 is the 44-byte header plus 16,000 samples × 2 bytes. At 8000 Hz those 16,000
        // samples last 2 s, which is 2,000,000 µs.
        assertEquals(32044L, value.get("bytes"));
        assertEquals(2_000_000L, value.get("durationUs"));
        assertEquals(true, value.get("hasAudio"));
        File copy = new File((String) value.get("path"));
        assertTrue(copy.getName().endsWith(".wav") && copy.isFile());
        // Only the owner's request releases it; a repeated release is still answered true.
        Object token = value.get("token");
        // The same token under requestId "other" is answered false and the copy stays on disk.
        assertEquals(false, call("releaseImport", "other", "token", token)[1]);
        assertTrue(copy.exists());
        assertEquals(true, call("releaseImport", "pick", "token", token)[1]);
        assertFalse(copy.exists());
        assertEquals(true, call("releaseImport", "pick", "token", token)[1]);
    }

    @Test
    public void closingWithTheActivityDeletesTheImports() throws Exception {
        File talk = wav(new File(activity.getCacheDir(), "talk.m4a"), 1600, 1600);
        File copy = new File((String) ((Map<?, ?>) pick(call("pickAudio", "pick"), Activity.RESULT_OK, talk)[1]).get("path"));
        assertTrue(copy.exists());
        // Destroying the activity starts closing the bridge. The loop polls up to 500 times, 10 ms
        // apart, and idles the main looper so posted work can set closeResult.
        controller.pause().stop().destroy();
        for (int i = 0; i < 500 && activity.localVideoBridge.closeResult == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After closing, the bridge is marked closed, the imported copy is gone and no tokens
        // remain.
        assertEquals(true, activity.localVideoBridge.closed);
        assertFalse(copy.exists());
        assertTrue(activity.localVideoBridge.tokens.isEmpty());
    }

    @Test
    public void exportedWavHoldsTheCueSamples() throws Exception {
        // The source sits under filesDir/local_video; the same file under the cache dir is refused
        // as foreign in the next test.
        File source = wav(new File(activity.getFilesDir(), "local_video/source.wav"), 16000, 16000);
        // The hash of the file's content lets the export confirm that the source has not changed.
        String hash = LocalVideoBridge.sha256Hex(source);
        // At 8000 Hz, 250,000..500,000 µs covers samples 2000..3999. That is 2000 samples, or 4000
        // bytes of data.
        Object[] answer = await(call("exportClip", "cue", "sourcePath", source.getPath(), "mediaHash", hash, "cueId", "c1",
                "startUs", 250_000, "endUs", 500_000));
        assertEquals("success", answer[0]);
        Map<?, ?> value = (Map<?, ?>) answer[1];
        assertEquals("c1", value.get("cueId"));
        assertEquals(250_000L, value.get("sourceStartUs"));
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File((String) value.get("path")).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // In the 44-byte header, offset 24 holds the sample rate and offset 40 holds the data size
        // in bytes.
        assertEquals(8000, wav.getInt(24));
        assertEquals(4000, wav.getInt(40));
        // Samples 2000..3999, positive ones scaled by 32767/32768 and truncated.
        for (int i = 0; i < 2000; i++) {
            // For i = 0: 2000 / 32768 × 32767 = 1999.94, which truncates to 1999.
            assertEquals((short) ((2000 + i) / 32_768.0 * 32_767), wav.getShort(44 + i * 2));
        }
    }

    @Test
    public void exportRefusesAChangedFileAForeignPathAndALongCue() throws Exception {
        File source = wav(new File(activity.getFilesDir(), "local_video/source.wav"), 16000, 16000);
        // A hash that does not match the file's content is reported only after the background
        // work, hence the await.
        Object[] answer = await(call("exportClip", "cue", "sourcePath", source.getPath(), "mediaHash", "0".repeat(64), "cueId", "c1",
                "startUs", 0, "endUs", 500_000));
        assertEquals("error local_video_failed", answer[0]);
        assertEquals("Original video changed", answer[1]);
        File foreign = wav(new File(activity.getCacheDir(), "local_video/source.wav"), 16000, 16000);
        // Path and length checks answer at once, so the array is read without waiting.
        answer = call("exportClip", "cue", "sourcePath", foreign.getPath(), "mediaHash", LocalVideoBridge.sha256Hex(foreign), "cueId", "c1",
                "startUs", 0, "endUs", 500_000);
        assertEquals("error video_request_invalid", answer[0]);
        assertEquals("Foreign local video path", answer[1]);
        answer = call("exportClip", "cue", "sourcePath", source.getPath(), "mediaHash", LocalVideoBridge.sha256Hex(source), "cueId", "c1",
                "startUs", 0L, "endUs", 300_000_001L);
        assertEquals("error video_request_invalid", answer[0]);
    }

    @Test
    public void importRefusesOverlongAudioAndOversizedSubtitles() throws Exception {
        // The header claims 12,500 s of audio: over the 3 h cap.
        File overlong = wav(new File(activity.getCacheDir(), "long.mp3"), 100, 100_000_000);
        // The file holds only 100 samples, but the duration check goes by the header's claim.
        Object[] answer = pick(call("pickAudio", "long"), Activity.RESULT_OK, overlong);
        assertEquals("error local_video_failed", answer[0]);
        assertEquals("音频时长须在 3 小时以内", answer[1]);
        File subtitles = new File(activity.getCacheDir(), "big.srt");
        // One byte over 4 MiB.
        Files.write(subtitles.toPath(), new byte[4 * 1024 * 1024 + 1]);
        answer = pick(call("pickSubtitles", "subs"), Activity.RESULT_OK, subtitles);
        assertEquals("error local_video_failed", answer[0]);
        assertEquals("文件超过本机导入上限", answer[1]);
        // The first entry under telmerex_local_video must be an empty folder, so neither refused
        // import leaves a copy behind.
        assertEquals(0, new File(activity.getCacheDir(), "telmerex_local_video").listFiles()[0].listFiles().length);
    }

    @Test
    public void busyCancelledAndCancelCalledPickers() throws Exception {
        Object[] first = call("pickVideo", "one");
        // A second pick under another requestId is refused while the first picker is still open.
        assertEquals("error video_picker_busy", call("pickMedia", "two")[0]);
        // The host's cancelled result answers null.
        pick(first, Activity.RESULT_CANCELED, null);
        assertEquals("success", first[0]);
        assertNull(first[1]);
        // A cancel while the picker is open answers the pick null and the cancel true.
        Object[] pending = call("pickMedia", "three");
        Object[] cancel = call("cancel", "three");
        assertEquals("success", pending[0]);
        assertNull(pending[1]);
        assertEquals(true, cancel[1]);
    }
}
