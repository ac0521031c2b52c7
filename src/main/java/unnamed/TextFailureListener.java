package unnamed;

/** Answers a failed recognize (kind 0) or recognizePage (kind 1), then frees the recognizer. */
public final class TextFailureListener implements RecognitionTask.FailureListener {
    private final MethodResult result;
    private final TextRecognizerClient client;

    public TextFailureListener(MethodResult result, TextRecognizerClient client, int kind) {
        this.result = result;
        this.client = client;
    }

    @Override
    public void onFailure(Exception e) {
        this.result.error("recognition_failed", e.getLocalizedMessage(), null);
        this.client.close();
    }
}
