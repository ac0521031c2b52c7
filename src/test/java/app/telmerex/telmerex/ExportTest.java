/*
 * Exercises the activity's export channels under Robolectric: saving PNG and text into MediaStore,
 * sharing text and PDF through a chooser, printing through a cached file and PdfPrintAdapter, and
 * rendering PDF preview pages as PNG. Each test sends a method call over a named channel through
 * ChannelCalls and waits for the answer. It then checks the result by reading the stored content
 * back through the content resolver, by inspecting the started intents, or by decoding the
 * returned image. Test PDFs are built in memory with PDFBox, so the pixels of a known blue box can
 * be checked after rendering. The last two tests pin down the argument errors and how file names
 * are cleaned.
 */
package app.telmerex.telmerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.telmerex.telmerex.ChannelCalls.args;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.FileShareUtil;
import unnamed.PdfPrintAdapter;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Each test gets a fresh activity driven through create, start and resume by setup(), so
        // no preview id or shared file carries over from another test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls as the Dart side does and waits for the answer: "success" or "error <code>", and the value. */
    private Object[] call(String channel, String method, Map<String, Object> args) throws InterruptedException {
        // The channel name gets the "app.telmerex/" prefix, so "pdf" becomes "app.telmerex/pdf".
        // The returned array holds the status ("success" or "error <code>") at index 0 and the
        // value or error message at index 1, which is how errorAnswers reads it.
        return ChannelCalls.await(ChannelCalls.send(activity, "app.telmerex/" + channel, method, args), 500, 10);
    }

    private Object answer(String channel, String method, Map<String, Object> args) throws InterruptedException {
        // Keeps only the value; tests that need the status or message use call() instead.
        return ChannelCalls.value(call(channel, method, args));
    }

    private byte[] read(Uri uri) throws Exception {
        // The URI may come from MediaStore or from the FileProvider; either way the bytes are read
        // through the content resolver, and try-with-resources closes the stream.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** A one-page PDF, 200 x 100 points, with a blue box from (20, 20) to (100, 80). */
    private static byte[] pdf() throws Exception {
        try (PDDocument document = new PDDocument()) {
            // PDF space has its origin at the bottom left, and addRect takes x, y, width and
            // height. The box therefore spans x 20..100 and y 20..80, which is the same band
            // measured from the top because 20 and 80 are symmetric in a height of 100.
            PDPage page = new PDPage(new PDRectangle(200, 100));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                // Pure blue in RGB, which the rendered PNG reports as ARGB 0xff0000ff.
                content.setNonStrokingColor(0f, 0f, 1f);
                content.addRect(20, 20, 80, 60);
                content.fill();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    @Test
    public void savedPngAndTextAreReadBackFromMediaStore() throws Exception {
        // Only the first four bytes look like a PNG signature. The byte-for-byte check below shows
        // that savePng stores whatever bytes it is given.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The colon in "card:1.png" is not allowed in a file name and comes back as "card_1.png"
        // in DISPLAY_NAME.
        Map<?, ?> saved = (Map<?, ?>) answer("image_export", "savePng", args("bytes", png, "fileName", "card:1.png"));
        Uri uri = Uri.parse((String) saved.get("filePath"));
        assertArrayEquals(png, read(uri));
        try (Cursor row = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("card_1.png", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            // startsWith leaves room for anything after the folder, such as a trailing separator.
            assertTrue(row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)).startsWith("Pictures/telmerex"));
            // IS_PENDING 0 means the entry was published once the bytes were written.
            assertEquals(0, row.getInt(row.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_PENDING)));
        }

        // The text includes a non-ASCII "é" so the read-back checks UTF-8 encoding. The upper-case
        // extension "JSON" still yields application/json.
        saved = (Map<?, ?>) answer("text_export", "saveText", args("text", "{\"word\": \"écrire\"}", "fileName", "list.JSON"));
        uri = Uri.parse((String) saved.get("filePath"));
        assertEquals("{\"word\": \"écrire\"}", new String(read(uri), StandardCharsets.UTF_8));
        try (Cursor row = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("application/json", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
            assertTrue(row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)).startsWith("Download/telmerex"));
        }
    }

    @Test
    public void sharedTextAndPdfGoOutThroughAChooser() throws Exception {
        assertEquals(true, answer("text_export", "shareText", args("text", "apple\tpomme", "fileName", "words.txt")));
        // getNextStartedActivity removes the intent it returns, so the later call after the PDF
        // share sees that share and not this one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("words.txt", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("apple\tpomme", send.getStringExtra(Intent.EXTRA_TEXT));

        byte[] pdf = pdf();
        // The "?" becomes "_" in the FileProvider URI ("notes_.pdf"). The PDF goes out as a stream
        // with read permission granted, unlike text, which travels inline in EXTRA_TEXT.
        assertEquals(true, answer("pdf", "sharePdf", args("bytes", pdf, "fileName", "notes?.pdf")));
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://app.telmerex.telmerex.fileprovider/share/notes_.pdf", stream.toString());
        // Reading through the content URI proves the provider serves exactly the bytes that were
        // shared.
        assertArrayEquals(pdf, read(stream));
    }

    @Test
    public void printHandsTheWrittenFileToTheAdapter() throws Exception {
        byte[] pdf = pdf();
        assertEquals(true, answer("pdf", "printPdf", args("bytes", pdf, "fileName", "notes.pdf")));
        // printPdf first writes the bytes under cache/print/ with the given name, and the adapter
        // is then built over that file.
        File printed = new File(activity.getCacheDir(), "print/notes.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(printed.toPath()));

        // Robolectric has no print service, so the adapter is driven here as the print spooler would.
        File target = File.createTempFile("printed", ".pdf");
        // A one-slot array lets the anonymous callback store its result, since captured locals
        // must be effectively final.
        PageRange[][] written = new PageRange[1][];
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(target, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            // The assertions after this block expect onWriteFinished to have been called by the
            // time onWrite returns.
            new PdfPrintAdapter(printed, "notes.pdf").onWrite(new PageRange[] {PageRange.ALL_PAGES}, out,
                    new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = pages;
                        }
                    });
        }
        // The adapter reports ALL_PAGES back and copies the source file unchanged into the
        // descriptor.
        assertArrayEquals(new PageRange[] {PageRange.ALL_PAGES}, written[0]);
        assertArrayEquals(pdf, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void previewRendersPagesAsPng() throws Exception {
        // openPreview answers a map with the page count and an id that later render and close
        // calls must pass.
        Map<?, ?> preview = (Map<?, ?>) answer("pdf", "openPreview", args("bytes", pdf()));
        assertEquals(1, preview.get("pageCount"));
        Object id = preview.get("id");

        byte[] png = (byte[]) answer("pdf", "renderPreviewPage", args("id", id, "index", 0, "width", 300));
        BufferedImage page = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(300, page.getWidth());
        // Height keeps the page's aspect ratio: 300 × 100 / 200 = 150.
        assertEquals(150, page.getHeight());
        // At 300 px the scale is 1.5, so the box covers x 30..150 and y 30..120. Pixel (90, 75)
        // falls inside it and is blue, while (250, 10) lies outside it and is white.
        assertEquals(0xff0000ff, page.getRGB(90, 75));
        assertEquals(0xffffffff, page.getRGB(250, 10));

        // The width is capped at 2400 pixels.
        png = (byte[]) answer("pdf", "renderPreviewPage", args("id", id, "index", 0, "width", 5000));
        // A requested width of 5000 comes back as 2400, and the height is scaled from that capped
        // width.
        assertEquals(2400, ImageIO.read(new ByteArrayInputStream(png)).getWidth());

        assertNull(answer("pdf", "closePreview", args("id", id)));
        // After closePreview answers null, the id is no longer recognised, so rendering with it is
        // refused as invalid_args.
        assertEquals("error invalid_args", call("pdf", "renderPreviewPage", args("id", id, "index", 0, "width", 300))[0]);
    }

    @Test
    public void errorAnswers() throws Exception {
        // A missing argument is reported with its own message at index 1.
        assertEquals("Missing image bytes.", call("image_export", "savePng", args("fileName", "a.png"))[1]);
        assertEquals("Missing export text.", call("text_export", "saveText", args("fileName", "a.txt"))[1]);
        Object[] answer = call("pdf", "sharePdf", args());
        assertEquals("error invalid_args", answer[0]);
        assertEquals("Missing PDF bytes.", answer[1]);
        // Three arbitrary bytes cannot be opened as a PDF, which gives a different code from a
        // missing argument.
        assertEquals("error open_failed", call("pdf", "openPreview", args("bytes", new byte[] {1, 2, 3}))[0]);

        Object id = ((Map<?, ?>) answer("pdf", "openPreview", args("bytes", pdf()))).get("id");
        // An unknown id, an index equal to the page count (1 on a one-page file), a negative index
        // and a zero width are each refused as invalid_args.
        assertEquals("error invalid_args", call("pdf", "renderPreviewPage", args("id", "nope", "index", 0, "width", 300))[0]);
        assertEquals("error invalid_args", call("pdf", "renderPreviewPage", args("id", id, "index", 1, "width", 300))[0]);
        assertEquals("error invalid_args", call("pdf", "renderPreviewPage", args("id", id, "index", -1, "width", 300))[0]);
        assertEquals("error invalid_args", call("pdf", "renderPreviewPage", args("id", id, "index", 0, "width", 0))[0]);
        // When the width is left out, the message is "Missing preview page." rather than an
        // invalid_args check on the value.
        assertEquals("Missing preview page.", call("pdf", "renderPreviewPage", args("id", id, "index", 0))[1]);
    }

    @Test
    public void fileNamesLoseWhatAFileNameCannotHold() {
        // Each of the nine characters \ / : * ? " < > | becomes one underscore, and the extension
        // is kept.
        assertEquals("a_b_c_d_e_f_g_h_i_.txt", FileShareUtil.toSafeFileName("a\\b/c:d*e?f\"g<h>i|.txt", "x"));
        // Surrounding spaces and leading dots are trimmed, while the inner space stays.
        assertEquals("notes v2.pdf", FileShareUtil.toSafeFileName("  ..notes v2.pdf ", "x"));
        // When nothing remains after trimming, the second argument is returned as the name.
        assertEquals("telmerex.png", FileShareUtil.toSafeFileName(" ... ", "telmerex.png"));
    }
}
