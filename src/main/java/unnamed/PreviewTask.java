package unnamed;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens (kind 1, from bytes) or closes (kind 0, by id) a PDF preview on the manager's executor.
 * Opening answers {id, pageCount}; closing answers null, also for an id that is not open.
 */
public final class PreviewTask implements Runnable {
    private final PdfRenderManager manager;
    private final Object idOrBytes;
    private final MethodResult result;
    private final int kind;

    public PreviewTask(PdfRenderManager manager, Object idOrBytes, MethodResult result, int kind) {
        this.manager = manager;
        this.idOrBytes = idOrBytes;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            PdfDocumentEntry entry = manager.documents.remove((String) idOrBytes);
            if (entry != null) {
                entry.renderer.close();
            }
            manager.handler.post(new ValueDispatch(16, result, null));
            return;
        }
        ParcelFileDescriptor descriptor = null;
        try {
            // PdfRenderer reads a seekable file: the bytes go to a temporary file, unlinked once open.
            File file = File.createTempFile("preview", ".pdf");
            try {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write((byte[]) idOrBytes);
                }
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } finally {
                file.delete();
            }
            PdfRenderer renderer = new PdfRenderer(descriptor);
            String id = String.valueOf(++manager.lastId);
            manager.documents.put(id, new PdfDocumentEntry(renderer));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", id);
            answer.put("pageCount", renderer.getPageCount());
            manager.handler.post(new ValueDispatch(16, result, answer));
        } catch (Exception e) {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception ignored) {
                }
            }
            manager.handler.post(new ErrorDispatch(result, e, 2));
        }
    }
}
