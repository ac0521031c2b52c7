package unnamed;

/** Stand-in for ML Kit's TextRecognizerOptions.DEFAULT_OPTIONS: Latin script, Tesseract's English. */
public final class DefaultRecognizerOptions implements RecognizerOptions {
    public static final DefaultRecognizerOptions INSTANCE = new DefaultRecognizerOptions();

    @Override
    public String languages() {
        return "eng";
    }
}
