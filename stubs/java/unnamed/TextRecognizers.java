package unnamed;

/** Stand-in for ML Kit's TextRecognition: a recognizer for the options, on Tesseract. */
public final class TextRecognizers {
    private TextRecognizers() {
    }

    public static TextRecognizerClient getClient(RecognizerOptions options) {
        return new TextRecognizerClient(options);
    }
}
