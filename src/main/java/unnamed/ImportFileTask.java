/*
 * Copies the document behind a content URI into a newly created import file for MainActivity and
 * returns it as an ImportedFile with the provider's display name. It first queries file info and
 * rejects a reported size above maxBytes. It then opens an asset file descriptor and streams it
 * through FileCopier with the same limit and monitor, calling monitor.check() between stages. On
 * failure the partly written file is deleted and the exception is rethrown unchecked. A
 * FileTooLargeException is turned into a FileInfo carrying the size and display name.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.CancellationSignal;

import app.telmerex.telmerex.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ImportFileTask implements StateCheck {
    public final MainActivity activity;
    public final Uri uri;
    public final Long maxBytes;
    public final ImportMonitor monitor;
    public final CancellationSignal cancellationSignal;

    public ImportFileTask(MainActivity mainActivity, Uri uri, Long maxBytes, ImportMonitor monitor, CancellationSignal cancellationSignal) {
        this.activity = mainActivity;
        this.uri = uri;
        this.maxBytes = maxBytes;
        this.monitor = monitor;
        this.cancellationSignal = cancellationSignal;
    }

    @Override
    public final Object get() {
        Object result;
        MainActivity activity = this.activity;
        Uri uri = this.uri;
        ImportMonitor monitor = this.monitor;
        CancellationSignal cancellationSignal = this.cancellationSignal;
        int i = MainActivity.defaultFlag;
        long limit = this.maxBytes.longValue();
        File file = null;
        // This placeholder gives the too-large handler a display name even if queryFileInfo throws
        // before replacing it.
        ImportedFileMeta fileMeta = new ImportedFileMeta("imported", null);
        try {
            monitor.check();
            fileMeta = activity.queryFileInfo(uri, cancellationSignal);
            Number number = fileMeta.size;
            // A provider may report no size, in which case only the limit passed to FileCopier
            // applies to the copy.
            if (number != null) {
                long reportedSize = number.longValue();
                if (reportedSize > limit) {
                    throw new FileTooLargeException(reportedSize);
                }
            }
            monitor.check();
            file = activity.createImportFile();
            AssetFileDescriptor assetDescriptor = activity.getContentResolver().openAssetFileDescriptor(uri, "r", cancellationSignal);
            if (assetDescriptor != null) {
                FileInputStream input;
                try {
                    input = assetDescriptor.createInputStream();
                } catch (Exception e) {
                    // Once the stream exists, closing it releases the descriptor, so only this
                    // failure path closes the descriptor directly.
                    assetDescriptor.close();
                    throw e;
                }
                try {
                    FileCopier.copyStreamToFile(input, file, limit, monitor);
                } catch (Throwable th) {
                    CloseableUtils.closeFinally(input, th);
                    throw th;
                }
                input.close();
                monitor.check();
                result = new ImportedFile(file, fileMeta.displayName);
            } else {
                throw new IOException("Document provider returned no asset descriptor.");
            }
        } catch (FileTooLargeException tooLarge) {
            // The file is null if the failure came before createImportFile, so there is nothing to
            // delete.
            if (file != null) {
                file.delete();
            }
            throw sneakyThrow(new FileInfo(tooLarge.size, fileMeta.displayName));
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            throw sneakyThrow(e);
        }
        return result;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
