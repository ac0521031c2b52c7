/*
 * Serves a stored PDF to the print framework. Layout reports document-type info under the given
 * name with no page count, and write streams the file's bytes in 8 KiB chunks into the destination
 * descriptor.
 */
package unnamed;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Prints a PDF file: the layout is the document as it is, and writing copies the file whole. */
public final class PdfPrintAdapter extends PrintDocumentAdapter {
    private final File file;
    private final String name;

    public PdfPrintAdapter(File file, String name) {
        this.file = file;
        this.name = name;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel, LayoutResultCallback callback, Bundle extras) {
        if (cancel.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // Passing true marks the layout as changed on every call.
        callback.onLayoutFinished(new PrintDocumentInfo.Builder(name)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel, WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                // Cancellation is checked only between chunks, so a cancel returns with the
                // destination partly written.
                if (cancel.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buffer, 0, count);
            }
            // All pages are reported as written whatever range was asked for, since the file goes
            // over whole.
            callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
        } catch (Exception e) {
            // Any failure, from opening the file to writing it, is reported through onWriteFailed.
            callback.onWriteFailed(e.getLocalizedMessage());
        }
    }
}
