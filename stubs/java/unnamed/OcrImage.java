package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for ML Kit's InputImage: the bitmap that is recognized. */
public class OcrImage {
    public final Bitmap bitmap;

    public OcrImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** ML Kit's creation log; nothing is logged here. */
    public static void logCreation(int format, int height, int width, int bytes, long startMillis) {
    }

    /** Decodes the image at uri, as InputImage.fromFilePath does; IOException if it can't. */
    public static OcrImage fromFilePath(Context context, Uri uri) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return new OcrImage(bitmap);
    }
}
