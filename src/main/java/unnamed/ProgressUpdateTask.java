package unnamed;

import app.telmerex.telmerex.MainActivity;

public final class ProgressUpdateTask implements Runnable {
    public final String action;
    public final MainActivity activity;
    public final int position;
    public final int total;

    public ProgressUpdateTask(String action, MainActivity activity, int position, int total) {
        this.action = action;
        this.activity = activity;
        this.position = position;
        this.total = total;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        if (this.action.equals(mainActivity.currentUtteranceId)) {
            mainActivity.speechProgress = this.position;
            if (mainActivity.sleepTimerResult != null) {
                mainActivity.completePending(mainActivity.payloadFor(this.action));
                return;
            }
            ChannelWrapper channelWrapper = mainActivity.speechChannel;
            if (channelWrapper != null) {
                channelWrapper.send(MapBuilders.mapOf(new KeyValue[]{new KeyValue("location", Integer.valueOf(this.position)), new KeyValue("length", Integer.valueOf(this.total - this.position))}), "progress");
            }
        }
    }
}
