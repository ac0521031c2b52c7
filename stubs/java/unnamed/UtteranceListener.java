package unnamed;

/** Placeholder for the reading-preview job: only the members DispatchTask2 calls. */
public interface UtteranceListener {
    boolean isActive(String utteranceId);
}
