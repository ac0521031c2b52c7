package unnamed;

/** Stand-in for ML Kit's TextRecognizer. Finished by the OCR job. */
public class TextRecognizerClient {
    public RecognitionTask process(OcrImage image) {
        return new RecognitionTask();
    }
}
