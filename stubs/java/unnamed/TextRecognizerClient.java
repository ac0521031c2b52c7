package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

/**
 * Stand-in for ML Kit's TextRecognizer: recognizes on Tesseract (Debian's libtesseract and its
 * traineddata, in TESSDATA_PREFIX or /usr/share/tesseract-ocr/5/tessdata) through Tess4J's
 * TessAPI, on one background thread shared by all recognizers. The image is handed over as RGB
 * pixels, so Leptonica is not needed.
 */
public class TextRecognizerClient implements AutoCloseable {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(run -> {
        Thread thread = new Thread(run, "text-recognition");
        thread.setDaemon(true);
        return thread;
    });
    private static final String DATA = System.getenv("TESSDATA_PREFIX") != null
            ? System.getenv("TESSDATA_PREFIX") : "/usr/share/tesseract-ocr/5/tessdata";

    private final RecognizerOptions options;
    private ITessAPI.TessBaseAPI engine;

    public TextRecognizerClient(RecognizerOptions options) {
        this.options = options;
    }

    public RecognitionTask process(OcrImage image) {
        RecognitionTask task = new RecognitionTask();
        Bitmap bitmap = image.bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        ByteBuffer rgb = ByteBuffer.allocateDirect(argb.length * 3);
        for (int pixel : argb) {
            // Composed over white: a transparent background reads as paper.
            int alpha = pixel >>> 24;
            for (int shift = 16; shift >= 0; shift -= 8) {
                rgb.put((byte) (((pixel >> shift & 255) * alpha + 255 * (255 - alpha)) / 255));
            }
        }
        rgb.flip();
        WORKER.execute(() -> {
            try {
                task.complete(recognize(rgb, width, height), null);
            } catch (Exception | LinkageError e) {
                task.complete(null, e instanceof Exception ? (Exception) e : new IOException("Tesseract is not available", e));
            }
        });
        return task;
    }

    private RecognizedText recognize(ByteBuffer rgb, int width, int height) throws IOException {
        TessAPI api = TessAPI.INSTANCE;
        if (engine == null) {
            ITessAPI.TessBaseAPI created = api.TessBaseAPICreate();
            // ML Kit runs recognition models of its own. Here recognition needs Tesseract's
            // traineddata for options.languages() under DATA, and without it the task fails with
            // this IOException instead of giving text.
            if (api.TessBaseAPIInit3(created, DATA, options.languages()) != 0) {
                api.TessBaseAPIDelete(created);
                throw new IOException("No Tesseract data for " + options.languages() + " in " + DATA);
            }
            engine = created;
        }
        api.TessBaseAPISetImage(engine, rgb, width, height, 3, 3 * width);
        if (api.TessBaseAPIRecognize(engine, null) != 0) {
            throw new IOException("Text recognition failed");
        }
        Pointer all = api.TessBaseAPIGetUTF8Text(engine);
        String text = all == null ? "" : all.getString(0, "UTF-8").trim();
        if (all != null) {
            api.TessDeleteText(all);
        }
        ITessAPI.TessResultIterator parts = api.TessBaseAPIGetIterator(engine);
        try {
            return new RecognizedText(text, parts(api, parts, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE),
                    parts(api, parts, ITessAPI.TessPageIteratorLevel.RIL_BLOCK));
        } finally {
            if (parts != null) {
                api.TessResultIteratorDelete(parts);
            }
        }
    }

    /** The non-empty texts at level (line or block) with their boxes, from the first on. */
    private static List<RecognizedText.Part> parts(TessAPI api, ITessAPI.TessResultIterator parts, int level) {
        List<RecognizedText.Part> found = new ArrayList<>();
        if (parts == null) {
            return found;
        }
        ITessAPI.TessPageIterator page = api.TessResultIteratorGetPageIterator(parts);
        api.TessPageIteratorBegin(page);
        IntBuffer left = IntBuffer.allocate(1), top = IntBuffer.allocate(1), right = IntBuffer.allocate(1), bottom = IntBuffer.allocate(1);
        do {
            Pointer part = api.TessResultIteratorGetUTF8Text(parts, level);
            if (part == null) {
                continue;
            }
            String text = part.getString(0, "UTF-8").trim();
            api.TessDeleteText(part);
            api.TessPageIteratorBoundingBox(page, level, left, top, right, bottom);
            if (!text.isEmpty()) {
                found.add(new RecognizedText.Part(text, new Rect(left.get(0), top.get(0), right.get(0), bottom.get(0))));
            }
        } while (api.TessPageIteratorNext(page, level) == 1);
        return found;
    }

    /** Frees the engine once the recognitions already handed in are done. */
    @Override
    public void close() {
        WORKER.execute(() -> {
            if (engine != null) {
                TessAPI.INSTANCE.TessBaseAPIDelete(engine);
                engine = null;
            }
        });
    }
}
