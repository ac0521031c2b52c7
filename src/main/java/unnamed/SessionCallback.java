package unnamed;

/** An export utterance's end (0 done, 1 error, 2 stopped) for its session. Finished by the system-voice export job. */
public final class SessionCallback implements Runnable {
    public SessionCallback(SpeechSession2 session, String utteranceId, int kind) {
    }

    @Override
    public void run() {
        // Finished by the system-voice export job.
    }
}
