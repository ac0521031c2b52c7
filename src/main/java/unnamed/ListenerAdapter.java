package unnamed;

/** The success listener of a recognition task, by kind. Finished by the OCR job. */
public final class ListenerAdapter {
    public final int kind;
    public final Object target;

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
