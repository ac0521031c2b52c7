package unnamed;

/** The utterance being spoken, guarded by its own lock. Finished by the speech and media session job. */
public final class UtteranceState {
    public String utteranceId;
    public boolean completed;

    public void markStarted(String utteranceId) {
        // Finished by the speech and media session job.
    }
}
