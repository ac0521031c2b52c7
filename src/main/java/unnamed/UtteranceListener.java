package unnamed;

import android.speech.tts.UtteranceProgressListener;

import app.telmerex.telmerex.MainActivity;

/** Follows the utterance of one voice preview: reports its start, and ends the session when it ends. */
public final class UtteranceListener extends UtteranceProgressListener {
    public final MainActivity activity;
    public final SpeechSession session;
    public final SpeakRequest request;

    public UtteranceListener(MainActivity activity, SpeechSession session, SpeakRequest request, String languageTag, String text) {
        this.activity = activity;
        this.session = session;
        this.request = request;
    }

    /** True for this preview's utterance while its session is still the active one. */
    public boolean isActive(String utteranceId) {
        return request.utteranceId.equals(utteranceId) && activity.activeSpeechSession == session;
    }

    @Override
    public void onStart(String utteranceId) {
        // DispatchTask2 kind 3: a late callback, or one for a cancelled session, sends no "started" event.
        activity.runOnUiThread(new DispatchTask2(this, utteranceId, session, activity, request, 3));
    }

    @Override
    public void onDone(String utteranceId) {
        end(utteranceId, "completed");
    }

    @Override
    public void onError(String utteranceId) {
        end(utteranceId, "failed");
    }

    private void end(String utteranceId, String state) {
        activity.runOnUiThread(() -> {
            if (isActive(utteranceId) && !session.cancelled) {
                session.failed = state.equals("failed");
                activity.finishSpeech(session, state, null);
            }
        });
    }
}
