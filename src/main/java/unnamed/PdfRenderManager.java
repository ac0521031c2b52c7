package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Holds the open PDF previews and renders their pages. Finished by the export and PDF job. */
public final class PdfRenderManager {
    public final Executor executor = Executors.newSingleThreadExecutor();
}
