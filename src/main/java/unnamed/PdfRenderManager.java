package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the open PDF previews by id. Opening, rendering and closing run on {@code executor}, one at
 * a time, so {@code documents} is only touched there; answers are posted to the main thread.
 */
public final class PdfRenderManager {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final HashMap<String, PdfDocumentEntry> documents = new HashMap<>();
    /** The last preview id given: ids count up from 1. */
    public int lastId;
    public final Handler handler = new Handler(Looper.getMainLooper());
}
