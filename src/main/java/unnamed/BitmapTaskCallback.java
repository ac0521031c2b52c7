/*
 * Holds one recognition's call, recognizer client and bitmap so that its failure listener can end
 * all three.
 */
package unnamed;

import android.graphics.Bitmap;

/** Answers a failed bitmap recognition (recognizeLines), then frees the recognizer and the bitmap. */
public final class BitmapTaskCallback implements RecognitionTask.FailureListener {
    private final MethodResult result;
    private final TextRecognizerClient client;
    private final Bitmap bitmap;

    public BitmapTaskCallback(MethodResult result, TextRecognizerClient client, Bitmap bitmap, int kind) {
        this.result = result;
        this.client = client;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailure(Exception e) {
        // getLocalizedMessage can be null for an exception without a message; it is passed on as
        // given.
        this.result.error("recognition_failed", e.getLocalizedMessage(), null);
        this.client.close();
        // Recycling comes last, after the answer and the close; the bitmap must not be read
        // afterwards.
        this.bitmap.recycle();
    }
}
