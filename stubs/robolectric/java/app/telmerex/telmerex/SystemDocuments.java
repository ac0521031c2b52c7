package app.telmerex.telmerex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;

/**
 * The system's document provider, which hands out what the document and media pickers return
 * (external storage's, which Robolectric lacks): a document is a file whose path is its document
 * id, a query reports its display name and size, and it opens read-only. The tests and the start
 * command install it.
 */
public class SystemDocuments extends ContentProvider {
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    public static void install() {
        Robolectric.setupContentProvider(SystemDocuments.class, AUTHORITY);
    }

    /** The content uri that the picker returns for the file. */
    public static Uri uri(File file) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, file.getAbsolutePath());
    }

    private static File file(Uri uri) {
        return new File(DocumentsContract.getDocumentId(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        File file = file(uri);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection
                : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.newRow().add(OpenableColumns.DISPLAY_NAME, file.getName()).add(OpenableColumns.SIZE, file.length());
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
