/*
 * Robolectric tests of the document-picker channel. Each test sends a pick call through
 * ChannelCalls, then acts as the host: it answers the open-document intent the activity started,
 * and waits for the background copy to reply. A local content provider, Documents, is registered
 * under the test authority before the activity is built. It serves one ten-byte document, and two
 * static flags switch whether its size column is filled and whether it can be opened. The
 * assertions check the picker intent, the three-slot answer array, and the files left in the app's
 * imports directory.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DocumentPickerTest {
    /**
     * The last path segment, notes.txt, is what the provider reports as the display name, so the
     * tests expect it back as fileName.
     */
    private static final Uri DOCUMENT = Uri.parse("content://app.telmerex.test.documents/notes.txt");
    /**
     * Ten bytes, so a maxBytes of 4 is exceeded whether the size is reported up front or counted
     * during the copy.
     */
    private static final byte[] BYTES = "ten bytes!".getBytes(StandardCharsets.UTF_8);

    /** The document provider the picker hands back: one document, its size told or not, or unreadable. */
    public static class Documents extends SystemDocuments {
        /**
         * Static because Robolectric creates the provider instance itself; the tests steer it only
         * through these flags, which start() resets.
         */
        static boolean sizeKnown;
        static boolean unreadable;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // With sizeKnown false the SIZE cell is null, so the picker cannot refuse in advance
            // and has to count bytes as it copies.
            cursor.addRow(new Object[] {uri.getLastPathSegment(), sizeKnown ? (long) BYTES.length : null});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Lets the query still succeed while opening fails, which is the path that must answer
            // read_failed.
            if (unreadable) {
                throw new FileNotFoundException("gone");
            }
            try {
                // Each open writes a fresh temporary file holding BYTES, so the descriptor can be
                // opened in whatever mode the caller asked for.
                File file = File.createTempFile("document", null);
                Files.write(file.toPath(), BYTES);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (java.io.IOException e) {
                // openFile may only throw FileNotFoundException, so any write failure is rethrown
                // as one.
                throw new FileNotFoundException(e.toString());
            }
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }
    }

    private MainActivity activity;

    @Before
    public void start() {
        // The flags are static and outlive a test, so each test starts from a readable document
        // whose size is known.
        Documents.sizeKnown = true;
        Documents.unreadable = false;
        Robolectric.setupContentProvider(Documents.class, "app.telmerex.test.documents");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls a pick method; the answer array fills with "success"/"error <code>", then the value or message, then the details. */
    private Object[] pick(String method, Map<String, Object> args) {
        // ChannelCalls.call idles the main looper once, so the picker intent has been started by
        // the time this returns.
        return ChannelCalls.call(activity, "app.telmerex/document_picker", method, args);
    }

    /** The host delivers the picker's result; waits for the background copy to answer. */
    private Object[] deliver(Object[] answer, int resultCode, Uri uri) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // This consumes the started intent, so each deliver must match exactly one earlier pick.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // A null uri sends no result intent at all, as a cancelled picker does.
        shadow.receiveResult(picker, resultCode, uri == null ? null : new Intent().setData(uri));
        // Up to 500 rounds of a 10 ms sleep with the looper clock held still (0), giving the
        // background copy real time to finish.
        return ChannelCalls.await(answer, 500, 0);
    }

    private File[] imports() {
        File[] files = new File(activity.getFilesDir(), "imports").listFiles();
        // listFiles gives null while the imports directory does not exist yet; that is counted as
        // no imports.
        return files == null ? new File[0] : files;
    }

    @Test
    public void pickTxtCopiesTheDocumentIntoAppStorage() throws Exception {
        Object[] answer = pick("pickTxt", Collections.emptyMap());
        // Peek leaves the intent in place, so deliver can still consume it.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertArrayEquals(new String[] {"text/plain"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        deliver(answer, Activity.RESULT_OK, DOCUMENT);
        assertEquals("success", answer[0]);
        Map<?, ?> value = (Map<?, ?>) answer[1];
        assertEquals("notes.txt", value.get("fileName"));
        File copy = new File((String) value.get("filePath"));
        assertEquals(new File(activity.getFilesDir(), "imports"), copy.getParentFile());
        assertArrayEquals(BYTES, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void documentOverTheLimitAnswersFileTooLarge() throws Exception {
        // The provider tells the size: refused before copying.
        Object[] answer = deliver(pick("pickTxt", Collections.singletonMap("maxBytes", 4)), Activity.RESULT_OK, DOCUMENT);
        // maxBytes is sent here as an Integer and below as a Long; in both cases the details
        // report it as the long 4, and actualBytes comes from the provider's size column (10).
        assertEquals("error file_too_large", answer[0]);
        assertEquals(Map.of("fileName", "notes.txt", "actualBytes", 10L, "maxBytes", 4L), answer[2]);
        // Size unknown: the copy stops one byte past the limit and is removed.
        Documents.sizeKnown = false;
        answer = deliver(pick("pickWordList", Collections.singletonMap("maxBytes", 4L)), Activity.RESULT_OK, DOCUMENT);
        assertEquals("error file_too_large", answer[0]);
        // actualBytes is 4 + 1 = 5, not the document's 10, because the copy stopped at the first
        // byte past the limit.
        assertEquals(Map.of("fileName", "notes.txt", "actualBytes", 5L, "maxBytes", 4L), answer[2]);
        assertEquals(0, imports().length);
    }

    @Test
    public void cancelledOrSupersededPickAnswersNull() throws Exception {
        Object[] answer = deliver(pick("pickEpub", null), Activity.RESULT_CANCELED, null);
        assertEquals("success", answer[0]);
        assertNull(answer[1]);
        // A second pick before the first is answered settles the first with success and null. The
        // second stays unanswered (slot 0 null) because no picker result is ever delivered for it.
        Object[] first = pick("pickPdf", null);
        Object[] second = pick("pickSupported", null);
        assertEquals("success", first[0]);
        assertNull(first[1]);
        assertNull(second[0]);
    }

    @Test
    public void unreadableDocumentAnswersReadFailed() throws Exception {
        Documents.unreadable = true;
        Object[] answer = deliver(pick("pickMobi", null), Activity.RESULT_OK, DOCUMENT);
        assertEquals("error read_failed", answer[0]);
        // No partial copy may remain in imports after the read fails.
        assertFalse(imports().length > 0);
    }
}
