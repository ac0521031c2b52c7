/*
 * Applies one speech-progress report to the activity as a Runnable. Reports for an utterance other
 * than the current one are ignored; otherwise the position is stored, and then either a waiting
 * pause result is settled with the utterance's payload, or the position and remaining length are
 * sent on the speech channel.
 */
package unnamed;

import app.telmerex.telmerex.MainActivity;

public final class ProgressUpdateTask implements Runnable {
    public final String utteranceId;
    public final MainActivity activity;
    public final int position;
    public final int end;

    public ProgressUpdateTask(String utteranceId, MainActivity activity, int position, int end) {
        this.utteranceId = utteranceId;
        this.activity = activity;
        this.position = position;
        this.end = end;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        if (this.utteranceId.equals(mainActivity.currentUtteranceId)) {
            mainActivity.speechProgress = this.position;
            // A waiting pause result takes priority: it is completed and no progress event is
            // sent.
            if (mainActivity.pendingPauseResult != null) {
                mainActivity.completePending(mainActivity.payloadFor(this.utteranceId));
                return;
            }
            ChannelWrapper channelWrapper = mainActivity.speechChannel;
            if (channelWrapper != null) {
                // The length is end minus position; for example, position 12 with end 20 sends
                // location 12 and length 8.
                channelWrapper.send(MapBuilders.mapOf(new KeyValue[]{new KeyValue("location", Integer.valueOf(this.position)), new KeyValue("length", Integer.valueOf(this.end - this.position))}), "progress");
            }
        }
    }
}
