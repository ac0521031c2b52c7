package unnamed;

import app.telmerex.telmerex.MainActivity;

/**
 * Tells the Dart side how reading aloud ended (SpeechCallback): 1 and 2 an engine error, 3 a
 * pending pause answered at the sentence end, 4 a next sentence that did not start, 5 the whole
 * text spoken.
 */
public final class UiTask implements Runnable {
    private final MainActivity activity;
    private final int kind;

    public UiTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            activity.completePending(true);
            return;
        }
        ChannelWrapper channel = activity.speechChannel;
        if (channel != null) {
            channel.send(null, kind == 5 ? "finished" : "error");
        }
    }
}
