package unnamed;

/** Stand-in for a Play services Task of a text recognition. Finished by the OCR job. */
public class RecognitionTask {
    public RecognitionTask addOnSuccessListener(TaskExecutor executor, Object listener) {
        return this;
    }

    public RecognitionTask addOnFailureListener(TaskExecutor executor, Object listener) {
        return this;
    }
}
