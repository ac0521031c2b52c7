package unnamed;

/** Placeholder for the reading-preview job: only the members DispatchTask2 calls. */
public class SpeechSession {
    public boolean cancelled;
    public boolean paused;
}
