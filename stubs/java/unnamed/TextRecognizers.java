package unnamed;

/** Stand-in for ML Kit's TextRecognition. Finished by the OCR job. */
public final class TextRecognizers {
    private TextRecognizers() {
    }

    public static TextRecognizerClient getClient(RecognizerOptions options) {
        return new TextRecognizerClient();
    }
}
