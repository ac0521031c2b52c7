package unnamed;

/** Answers recognize and recognizePage with the recognized text. Finished by the OCR job. */
public final class TextResultListener {
    public TextResultListener(MethodResult result, TextRecognizerClient client, int kind) {
    }
}
