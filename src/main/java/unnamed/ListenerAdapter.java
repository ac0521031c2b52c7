package unnamed;

/** The success listener of a recognition task, by kind: 9 the lines, 8 and 10 the text. */
public final class ListenerAdapter implements RecognitionTask.SuccessListener {
    public final int kind;
    public final Object target;

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(RecognizedText text) {
        if (this.kind == 9) {
            ((LineRecognitionListener) this.target).onSuccess(text);
        } else {
            ((TextResultListener) this.target).onSuccess(text);
        }
    }
}
