package unnamed;

/**
 * The reader's utterance, guarded by its own lock: its id, whether its audio began and whether it
 * has ended (spoken to its end, or stopped by a pause).
 */
public final class UtteranceState {
    public String utteranceId;
    public boolean started;
    public boolean completed;

    /** Marks the utterance as stopped by a pause, so it no longer counts as running. */
    public synchronized void markStopped(String utteranceId) {
        markDone(utteranceId);
    }

    /** Marks the utterance as ended, if it is the one followed. */
    public synchronized void markDone(String utteranceId) {
        if (utteranceId.equals(this.utteranceId)) {
            completed = true;
        }
    }
}
