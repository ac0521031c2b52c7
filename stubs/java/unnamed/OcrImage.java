package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/** Stand-in for ML Kit's InputImage. Finished by the OCR job. */
public class OcrImage {
    public final Bitmap bitmap;

    public OcrImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static void logCreation(int format, int height, int width, int bytes, long startMillis) {
    }

    public static OcrImage fromFilePath(Context context, Uri uri) throws IOException {
        return new OcrImage(null);
    }
}
