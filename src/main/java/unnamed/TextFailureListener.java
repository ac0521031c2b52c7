package unnamed;

/** Answers a failed recognize or recognizePage. Finished by the OCR job. */
public final class TextFailureListener {
    public TextFailureListener(MethodResult result, TextRecognizerClient client, int kind) {
    }
}
