/*
 * Hands the MediaStore insert to FileShareUtil.insertMediaStoreFile with a writer that puts the
 * whole byte array into the stream it is given. The uri that helper returns is the result. The
 * kind argument is not kept.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Writes bytes as a new MediaStore item (kind 0) and gives its content uri. */
public final class MediaSaveTask implements Function0<Uri> {
    private final Activity activity;
    private final Uri collection;
    private final String fileName;
    private final String mimeType;
    private final String relativePath;
    private final byte[] fileContent;

    public MediaSaveTask(Activity activity, Uri collection, String fileName, String mimeType, String relativePath, byte[] fileContent, int kind) {
        this.activity = activity;
        this.collection = collection;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.relativePath = relativePath;
        this.fileContent = fileContent;
    }

    @Override
    public Uri invoke() {
        return FileShareUtil.insertMediaStoreFile(activity, collection, fileName, mimeType, relativePath, out -> {
            try {
                out.write(fileContent);
            } catch (IOException e) {
                // The writer cannot throw a checked exception, so a write failure leaves invoke()
                // as an UncheckedIOException.
                throw new UncheckedIOException(e);
            }
            return Unit.INSTANCE;
        });
    }
}
