package unnamed;

/** Stand-in for ML Kit's ChineseTextRecognizerOptions. Finished by the OCR job. */
public final class ChineseRecognizerOptions implements RecognizerOptions {
}
