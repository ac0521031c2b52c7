/*
 * Routes text-to-speech progress events to one of two targets, chosen by kind. Kind 0 casts the
 * target to MainActivity: audio and range events mark the shared UtteranceState as started, and
 * range offsets are moved onto the UI thread as ProgressUpdateTask. Kind 0 also sends completion
 * and errors to the UI thread as SpeechCallback codes. Any other kind casts the target to
 * SystemVoiceExporter and posts SessionCallback codes through its main handler. Code 0 means done,
 * 1 means error and 2 means stopped.
 */
package unnamed;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.telmerex.telmerex.MainActivity;

public final class TtsProgressListener extends UtteranceProgressListener {

    /**
     * Either a MainActivity or a SystemVoiceExporter, depending on kind; a mismatch fails with
     * ClassCastException at the first callback.
     */
    public final Object target;
    public final int kind;

    public TtsProgressListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAudioAvailable(String utteranceId, byte[] audioData) {
        if (kind == 0) {
            MainActivity activity = (MainActivity) target;
            UtteranceState state = activity.utteranceState;
            int length = audioData != null ? audioData.length : 0;
            // The state is locked so the id comparison and the flag write happen together while
            // other code reads or resets the same object.
            synchronized (state) {
                // Only non-empty audio for the utterance the state currently tracks counts as
                // started; null or zero-length buffers are ignored.
                if (utteranceId != null && utteranceId.equals(state.utteranceId) && length > 0) {
                    state.started = true;
                }
            }
            return;
        }
        super.onAudioAvailable(utteranceId, audioData);
    }

    @Override
    public final void onDone(String utteranceId) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                ((MainActivity) target).runOnUiThread(new SpeechCallback(0, (MainActivity) target, utteranceId));
                return;
            }
            default: {
                ((SystemVoiceExporter) target).mainHandler.post(new SessionCallback(((SystemVoiceExporter) target), utteranceId, 0));
                return;
            }
        }
    }

    @Override
    public final void onError(String utteranceId, int errorCode) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                ((MainActivity) target).runOnUiThread(new SpeechCallback(1, (MainActivity) target, utteranceId));
                return;
            }
            default: {
                ((SystemVoiceExporter) target).mainHandler.post(new SessionCallback(((SystemVoiceExporter) target), utteranceId, 1));
                return;
            }
        }
    }

    @Override
    public void onRangeStart(String utteranceId, int start, int end, int frame) {
        if (this.kind == 0) {
            // Ranges from an utterance that is no longer the activity's current one are dropped,
            // so stale speech cannot move the progress display.
            if (utteranceId != null && utteranceId.equals(((MainActivity) this.target).currentUtteranceId)) {
                UtteranceState state = ((MainActivity) this.target).utteranceState;
                synchronized (state) {
                    if (utteranceId.equals(state.utteranceId)) {
                        state.started = true;
                    }
                }
                MainActivity activity = (MainActivity) this.target;
                // Offsets are relative to the spoken chunk, so speechStart shifts them into the
                // full text: with speechStart 120, start 5 and end 9, the update covers 125 to
                // 129.
                int adjustedStart = activity.speechStart + start;
                int adjustedEnd = activity.speechStart + end;
                activity.runOnUiThread(new ProgressUpdateTask(utteranceId, activity, adjustedStart, adjustedEnd));
            }
            return;
        }
        super.onRangeStart(utteranceId, start, end, frame);
    }

    @Override
    public final void onStart(String utteranceId) {
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        // Only exporter listeners report stops; kind 0 leaves stop handling to the base class.
        if (this.kind != 1) {
            super.onStop(utteranceId, interrupted);
            return;
        }
        SystemVoiceExporter session = (SystemVoiceExporter) this.target;
        session.mainHandler.post(new SessionCallback(session, utteranceId, 2));
    }

    @Override
    public final void onError(String utteranceId) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // The legacy single-argument error is forwarded with the generic error code, so it
                // reaches the same code 1 UI callback.
                onError(utteranceId, TextToSpeech.ERROR);
                return;
            }
            default: {
                ((SystemVoiceExporter) target).mainHandler.post(new SessionCallback(((SystemVoiceExporter) target), utteranceId, 1));
                return;
            }
        }
    }

    private final void noteUtterance(String s) {
    }

    private final void noteUtteranceEnd(String s) {
    }
}
