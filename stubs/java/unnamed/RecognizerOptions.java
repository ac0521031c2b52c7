package unnamed;

/**
 * Stand-in for ML Kit's TextRecognizerOptionsInterface: the options name the Tesseract languages
 * (traineddata files) that the recognizer loads.
 */
public interface RecognizerOptions {
    String languages();
}
