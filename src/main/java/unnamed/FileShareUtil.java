/*
 * Prepares files for sharing or saving. It creates cache files with cleaned names, hands a file to
 * other apps through FileProvider and a chooser, and writes bytes into a MediaStore collection.
 * Saving runs its work on EXECUTOR through runInBackground, which wraps the work and its
 * completion function in an IndexedTask. A MediaStore insert is written in pending-then-publish
 * order: the row is created with IS_PENDING 1, filled, then switched to 0, and it is deleted again
 * if any step after the insert throws an exception.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class FileShareUtil {
    /**
     * A single thread, so background tasks run one at a time in the order they were submitted.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static File createCacheFile(Activity activity, String directoryName, String fileName, String fallback) {
        File shareDir = new File(activity.getCacheDir(), directoryName);
        // Creates the folder if it is missing; an existing folder is left as it is.
        shareDir.mkdirs();
        return new File(shareDir, toSafeFileName(fileName, fallback));
    }

    public static void runInBackground(Function0<?> back, Function1<Object, Unit> then) {
        IndexedTask task = new IndexedTask(4, back, then);
        EXECUTOR.execute(task);
    }

    /**
     * Replaces each of \ / : * ? " < > | with an underscore, trims, then drops leading dots and
     * falls back when nothing is left. For example, "..my:file " becomes "..my_file ", then
     * "..my_file", then "my_file", while "..." yields fallback. Trailing dots stay.
     */
    public static String toSafeFileName(String fileName, String fallback) {
        // Characters that a file name cannot hold.
        Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|]");
        String replaced = pattern.matcher(fileName).replaceAll("_");
        String cleaned = StringsKt.trim(replaced).toString();
        char[] trimChars = {'.'};
        int length = cleaned.length();
        int index = 0;
        CharSequence trimmed;
        // Drop leading dots.
        while (true) {
            if (index < length) {
                char charAt = cleaned.charAt(index);
                boolean isTrimChar = false;
                // The trim set holds only '.', so this inner loop checks one character.
                for (int j = 0; j < 1; j++) {
                    if (charAt == trimChars[j]) {
                        isTrimChar = true;
                        break;
                    }
                }
                if (!isTrimChar) {
                    trimmed = cleaned.subSequence(index, cleaned.length());
                    break;
                }
                index++;
            } else {
                // Every character was a dot, or the string was empty.
                trimmed = "";
                break;
            }
        }
        String result = trimmed.toString();
        return result.length() == 0 ? fallback : result;
    }

    /**
     * Returns the Uri of the published item. Any failure, including a checked one, propagates
     * unwrapped to the caller.
     */
    public static Uri insertMediaStoreFile(Activity activity, Uri collection, String displayName, String mimeType, String relativePath, Function1<OutputStream, Unit> writeData) {
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            // IS_PENDING 1 keeps the item hidden from other apps until the write is complete.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri itemUri = contentResolver.insert(collection, contentValues);
            if (itemUri != null) {
                try {
                    OutputStream outputStream = contentResolver.openOutputStream(itemUri);
                    // Turning a null stream into an exception lets the catch below delete the
                    // inserted row.
                    if (outputStream == null) {
                        throw new IllegalStateException("MediaStore output stream is null");
                    }
                    try {
                        writeData.invoke(outputStream);
                    } catch (Throwable error) {
                        // Closes the stream and attaches any close failure to the write error,
                        // then rethrows that write error.
                        CloseableKt.closeFinally(outputStream, error);
                        throw error;
                    }
                    outputStream.close();
                    ContentValues publishValues = new ContentValues();
                    publishValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    // Clearing IS_PENDING makes the item visible.
                    contentResolver.update(itemUri, publishValues, null, null);
                    return itemUri;
                } catch (Exception e) {
                    try {
                        contentResolver.delete(itemUri, null, null);
                    } catch (Throwable ignored) {
                    }
                    throw e;
                }
            }
            // insert returned null, so no row exists and nothing needs deleting.
            Errors.fail("MediaStore insert failed");
            return null;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same object without wrapping, so checked exceptions pass
            // through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public static void saveToMediaStore(Activity activity, Uri collection, String fileName, String mimeType, String relativePath, byte[] fileContent, MethodResult onFinish) {
        // MediaSaveTask carries the save arguments as the background work, and CallbackAdapter
        // wraps onFinish as its completion function.
        runInBackground(new MediaSaveTask(activity, collection, fileName, mimeType, relativePath, fileContent, 0), new CallbackAdapter(onFinish, 3));
    }

    public static void shareFile(Activity activity, File file, String mimeType) {
        // The authority is the package name plus ".fileprovider", which must match a provider
        // declared by the app.
        Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Lets the receiving app read the content Uri through the granted permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
