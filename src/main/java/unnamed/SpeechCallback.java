/*
 * Handles a text-to-speech utterance event for the activity, with mode choosing between a finished
 * utterance (mode 0) and any other mode, which ends reading. The event's id is compared by
 * equality against the activity's silence and current utterance ids, and an id matching neither is
 * ignored. A finished sentence either settles a pending pause, goes on to speak the next sentence
 * from speechEnd, or ends reading. Each outcome hands a numbered UiTask to the UI thread.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import app.telmerex.telmerex.MainActivity;

public final class SpeechCallback implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public final String utteranceId;

    public SpeechCallback(
            int mode,
            MainActivity activity,
            String utteranceId
    ) {
        super();
        this.mode = mode;
        this.utteranceId = utteranceId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity activity = this.activity;
        String utteranceId = this.utteranceId;

        switch (mode) {
            case 0:
                // A finished silence utterance only clears its id and leaves the reading state
                // untouched.
                if (Objects2.equal(utteranceId, activity.silenceUtteranceId)) {
                    activity.silenceUtteranceId = null;
                } else if (utteranceId != null &&
                        utteranceId.equals(activity.currentUtteranceId)) {
                    activity.utteranceState.markDone(utteranceId);

                    activity.currentUtteranceId = null;

                    // With a pause pending, progress is set to the end of the finished sentence
                    // and UiTask 3 is posted instead of speaking on.
                    if (activity.pendingPauseResult != null) {
                        activity.speechProgress = activity.speechEnd;
                        activity.runOnUiThread(new UiTask(activity, 3));
                    } else {
                        String speechText = activity.speechText;

                        // Text remains when speechEnd lies before its end: with a 100-character
                        // text and speechEnd 40, progress becomes 40, a progress event at location
                        // 40 is sent, and speaking resumes from 40, while speechEnd 100 falls
                        // through to the finish branch.
                        if (speechText != null && activity.speechEnd < speechText.length()) {
                            int progress = activity.speechProgress = activity.speechEnd;

                            ChannelWrapper channel = activity.speechChannel;

                            if (channel != null) {
                                KeyValue[] entries = new KeyValue[3];
                                entries[0] = new KeyValue("location", progress);
                                entries[1] = new KeyValue("length", 0);
                                entries[2] = new KeyValue("isWordBoundary", Boolean.FALSE);

                                channel.send(MapBuilders.mapOf(entries), "progress");
                            }

                            // If no further sentence could be started, reading is cleared just as
                            // at the end of the text, but UiTask 4 is posted instead.
                            if (!activity.speakSentence(activity.speechEnd, activity.useChineseSegmenter)) {
                                activity.clearReadingState();
                                activity.runOnUiThread(new UiTask(activity, 4));
                            }
                        } else {
                            activity.clearReadingState();
                            activity.runOnUiThread(new UiTask(activity, 5));
                        }
                    }
                }
                return;
            default:
                // For the silence utterance the engine is also stopped before the state is
                // cleared; for the current utterance only the state is cleared.
                if (utteranceId != null &&
                        utteranceId.equals(activity.silenceUtteranceId)) {
                    activity.currentUtteranceId = null;

                    TextToSpeech textToSpeech = activity.textToSpeech;

                    if (textToSpeech != null) {
                        textToSpeech.stop();
                    }

                    activity.clearReadingState();
                    activity.runOnUiThread(new UiTask(activity, 1));
                } else if (utteranceId != null &&
                        utteranceId.equals(activity.currentUtteranceId)) {
                    activity.currentUtteranceId = null;

                    activity.clearReadingState();
                    activity.runOnUiThread(new UiTask(activity, 2));
                }
                return;
        }
    }
}
