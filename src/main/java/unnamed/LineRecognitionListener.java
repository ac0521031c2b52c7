package unnamed;

import android.graphics.Bitmap;

/** Answers recognizeLines with the lines found in the bitmap. Finished by the OCR job. */
public final class LineRecognitionListener {
    public LineRecognitionListener(MethodResult result, TextRecognizerClient client, Bitmap bitmap, double width, double height) {
    }
}
