package unnamed;

import app.telmerex.telmerex.MainActivity;

/**
 * Answers a pause that the engine did not confirm within its timeout: the utterance is stopped
 * where it stands. A pause already answered by a word or the sentence end is left alone.
 */
public final class PauseTimeoutTask implements Runnable {
    private final MainActivity activity;
    private final MethodResult result;
    private final String utteranceId;

    public PauseTimeoutTask(MainActivity activity, MethodResult result, String utteranceId) {
        this.activity = activity;
        this.result = result;
        this.utteranceId = utteranceId;
    }

    @Override
    public void run() {
        if (activity.sleepTimerResult != result) {
            return;
        }
        activity.sleepTimerResult = null;
        activity.sleepTimerTask = null;
        // With no utterance left, speech counts as paused, as in "pause" itself.
        result.success(activity.currentUtteranceId == null || activity.cancelSpeech(utteranceId));
    }
}
