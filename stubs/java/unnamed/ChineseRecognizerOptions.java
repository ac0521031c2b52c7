package unnamed;

/**
 * Stand-in for ML Kit's ChineseTextRecognizerOptions: simplified Chinese, and Latin script as
 * ML Kit's Chinese recognizer reads it too.
 */
public final class ChineseRecognizerOptions implements RecognizerOptions {
    @Override
    public String languages() {
        return "chi_sim+eng";
    }
}
