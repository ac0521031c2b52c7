package unnamed;

import android.graphics.Bitmap;

/** Answers a failed bitmap recognition. Finished by the OCR job. */
public final class BitmapTaskCallback {
    public BitmapTaskCallback(MethodResult result, TextRecognizerClient client, Bitmap bitmap, int kind) {
    }
}
