package unnamed;

/** Placeholder for the podcast-transcription job: only the members DispatchTask2 calls. */
public interface StateCheck {
    Object get();
}
