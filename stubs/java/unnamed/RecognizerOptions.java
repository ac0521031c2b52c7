package unnamed;

/** Stand-in for ML Kit's TextRecognizerOptionsInterface. Finished by the OCR job. */
public interface RecognizerOptions {
}
