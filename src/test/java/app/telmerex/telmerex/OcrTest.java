/*
 * Drives the OCR method channel of a freshly built MainActivity the way the Dart side would. Each
 * test renders text into PNG bytes with png, may write them to the cache directory with file, and
 * then sends a call through ChannelCalls. The recognition tests check page blocks, line texts with
 * boxes given as fractions of the image, and that Chinese is read only when the flag is a Boolean.
 * The error test pins exact code and message pairs, and the camera test walks the permission
 * status through a denied request and a toggled camera feature.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Camera permission and text recognition on app.telmerex/ocr, recognized by Tesseract. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes a new activity through its lifecycle to the resumed state before every
        // test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls as the Dart side does and waits at least 60 s: {"success", value} or {"error <code>", message}. */
    private Object[] call(String method, Map<String, Object> args) throws InterruptedException {
        // Arrays.copyOf trims or null-pads the answer to exactly two entries, code and value,
        // which is the shape the error test compares with assertArrayEquals.
        return Arrays.copyOf(ChannelCalls.await(ChannelCalls.send(activity, "app.telmerex/ocr", method, args), 6000, 10), 2);
    }

    private Object answer(String method, Map<String, Object> args) throws InterruptedException {
        // Keeps only the value part of the answer, for calls the test expects to succeed.
        return ChannelCalls.value(call(method, args));
    }

    /** A white 640x240 PNG with each line printed in black, 40 px from the left, 100 px apart. */
    private static byte[] png(String... lines) {
        // An opaque white background under black text gives the recognizer a plain high-contrast
        // page.
        Bitmap bitmap = Bitmap.createBitmap(640, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        for (int i = 0; i < lines.length; i++) {
            // Baselines fall at y = 90 and y = 190 for the first two lines, both inside the 240 px
            // height; a third line, at 290, would be drawn off the image.
            canvas.drawText(lines[i], 40, 90 + 100 * i, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private String file(byte[] bytes) throws Exception {
        // The nanoTime suffix gives each written page its own name, so several files written in
        // one test do not overwrite each other.
        File file = new File(activity.getCacheDir(), "page-" + System.nanoTime() + ".png");
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    @Test
    public void recognizePageAnswersThePrintedWords() throws Exception {
        List<?> blocks = (List<?>) answer("recognizePage", Map.of("path", file(png("Quiet river", "morning light"))));
        // Joining all blocks with newlines lets the check pass however the recognizer groups the
        // two lines into blocks.
        String page = String.join("\n", (List<String>) blocks);
        assertTrue(page, page.contains("Quiet river") && page.contains("morning light"));
    }

    @Test
    public void recognizeLinesAnswersEachLineWithItsBoxAsFractions() throws Exception {
        List<?> lines = (List<?>) answer("recognizeLines", Map.of("image", png("Quiet river", "morning light")));
        assertEquals(2, lines.size());
        Map<?, ?> first = (Map<?, ?>) lines.get(0);
        Map<?, ?> second = (Map<?, ?>) lines.get(1);
        assertEquals("Quiet river", first.get("text"));
        assertEquals("morning light", second.get("text"));
        // Drawn 40 px from the left of 640 and 100 px apart in 240.
        assertEquals(40 / 640.0, (Double) first.get("left"), 0.02);
        // Worked: the top gap should be 100 / 240 ≈ 0.417 of the height, within ±0.04, and the
        // left edge 40 / 640 = 0.0625 of the width, within ±0.02.
        assertEquals(100 / 240.0, (Double) second.get("top") - (Double) first.get("top"), 0.04);
        double width = (Double) first.get("width");
        double height = (Double) first.get("height");
        // In pixels, the first line's box must be 128 to 512 px wide and 24 to 96 px tall, a loose
        // range around text drawn at 48 px.
        assertTrue(width + " x " + height, width > 0.2 && width < 0.8 && height > 0.1 && height < 0.4);
    }

    @Test
    public void recognizeReadsChineseOnlyWhenAskedWithTrue() throws Exception {
        String path = file(png("中文阅读"));
        // Copied into a HashMap because Map.of is immutable and the flag is replaced below.
        Map<String, Object> args = new HashMap<>(Map.of("path", path, "recognizeChinese", true));
        // Whitespace is stripped before comparing, since the recognizer may put spaces between the
        // characters.
        String chinese = ((String) answer("recognize", args)).replaceAll("\\s", "");
        assertTrue(chinese, chinese.contains("中文阅读"));
        // The string "true" rather than Boolean true must not switch Chinese on, so this second
        // pass reads the same image without it.
        args.put("recognizeChinese", "true");
        String latin = ((String) answer("recognize", args)).replaceAll("\\s", "");
        assertFalse(latin, latin.contains("中文"));
    }

    @Test
    public void unreadableOrMissingImagesAnswerRecognitionFailed() throws Exception {
        assertArrayEquals(new Object[] {"error recognition_failed", "Unable to read image for OCR."},
                call("recognizeLines", Map.of("image", "not an image".getBytes())));
        // With no "path" key at all, the message differs from the one for an unreadable file.
        assertArrayEquals(new Object[] {"error recognition_failed", "Missing OCR image path."},
                call("recognizePage", Map.of()));
        // A file that exists but holds plain text is answered just like undecodable bytes.
        assertArrayEquals(new Object[] {"error recognition_failed", "Unable to read image for OCR."},
                call("recognize", Map.of("path", file("plain text".getBytes()))));
        // A path to a file that was never written gets the unreadable-image answer, not the
        // missing-path one.
        assertArrayEquals(new Object[] {"error recognition_failed", "Unable to read image for OCR."},
                call("recognizePage", Map.of("path", new File(activity.getCacheDir(), "gone.png").getPath())));
    }

    @Test
    public void cameraPermissionAnswersBeforeAndAfterTheUserAnswers() throws Exception {
        assertEquals("notDetermined", answer("cameraPermissionStatus", Map.of()));
        // Not asked yet: cameraAvailable asks for the permission and waits for the answer.
        Object[] available = ChannelCalls.call(activity, "app.telmerex/ocr", "cameraAvailable", Map.of());
        // Robolectric records the request instead of showing a dialog, so the test answers it
        // itself below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        // The code slot is still null at this point.
        assertNull(available[0]);
        // Delivering the denial is what lets the pending cameraAvailable call answer false.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(false, ChannelCalls.value(available));
        assertEquals("denied", answer("cameraPermissionStatus", Map.of()));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted but no camera feature, the status is restricted and
        // cameraAvailable is false.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        assertEquals("restricted", answer("cameraPermissionStatus", Map.of()));
        assertEquals(false, answer("cameraAvailable", Map.of()));
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // With both the permission and the feature present, the status is authorized and the
        // camera counts as available.
        assertEquals("authorized", answer("cameraPermissionStatus", Map.of()));
        assertEquals(true, answer("cameraAvailable", Map.of()));
    }
}
