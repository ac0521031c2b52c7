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
    public final ImportMonitor progressCallback;
    public final CancellationSignal cancellationSignal;

    public ImportFileTask(MainActivity mainActivity, Uri uri, Long maxBytes, ImportMonitor progressCallback, CancellationSignal cancellationSignal) {
        this.activity = mainActivity;
        this.uri = uri;
        this.maxBytes = maxBytes;
        this.progressCallback = progressCallback;
        this.cancellationSignal = cancellationSignal;
    }

    @Override
    public final Object get() {
        Object result;
        MainActivity activity = this.activity;
        Uri uri = this.uri;
        ImportMonitor progressCallback = this.progressCallback;
        CancellationSignal cancellationSignal = this.cancellationSignal;
        int i = MainActivity.defaultFlag;
        long longValue = this.maxBytes.longValue();
        File file = null;
        ImportedFileMeta fileMeta = new ImportedFileMeta("imported", null);
        try {
            progressCallback.check();
            fileMeta = activity.queryFileInfo(uri, cancellationSignal);
            Number number = fileMeta.size;
            if (number != null) {
                long longValue2 = number.longValue();
                if (longValue2 > longValue) {
                    throw new FileTooLargeException(longValue2);
                }
            }
            progressCallback.check();
            file = activity.createImportFile();
            AssetFileDescriptor openAssetFileDescriptor = activity.getContentResolver().openAssetFileDescriptor(uri, "r", cancellationSignal);
            if (openAssetFileDescriptor != null) {
                FileInputStream createInputStream;
                try {
                    createInputStream = openAssetFileDescriptor.createInputStream();
                } catch (Exception e) {
                    openAssetFileDescriptor.close();
                    throw e;
                }
                try {
                    FileCopier.copyStreamToFile(createInputStream, file, longValue, progressCallback);
                } catch (Throwable th) {
                    CloseableUtils.closeFinally(createInputStream, th);
                    throw th;
                }
                createInputStream.close();
                progressCallback.check();
                result = new ImportedFile(file, fileMeta.displayName);
            } else {
                throw new IOException("Document provider returned no asset descriptor.");
            }
        } catch (FileTooLargeException tooLarge) {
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
        throw (T) thrown;
    }
}
