package unnamed;

/** Stand-in for ML Kit's TextRecognizerOptions.DEFAULT_OPTIONS (Latin). Finished by the OCR job. */
public final class DefaultRecognizerOptions implements RecognizerOptions {
    public static final DefaultRecognizerOptions INSTANCE = new DefaultRecognizerOptions();
}
