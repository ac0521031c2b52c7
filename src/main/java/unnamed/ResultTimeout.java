package unnamed;

/**
 * Ends a call that waits for the player when the plugin's timeout passes: mode 0 setSource
 * (prepare), 1 play, 2 seek. Only a call still waiting in its slot is answered, with "timeout".
 */
public final class ResultTimeout implements Runnable {
    private final AudioPlayerHolder holder;
    private final MethodResult result;
    private final int mode;

    public ResultTimeout(AudioPlayerHolder holder, MethodResult result, int mode) {
        this.holder = holder;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void run() {
        String what;
        if (mode == 0 && holder.pendingPrepare == result) {
            holder.pendingPrepare = null;
            what = "Player was not ready";
        } else if (mode == 1 && holder.pendingPlay == result) {
            holder.pendingPlay = null;
            what = "Playback did not start";
        } else if (mode == 2 && holder.pendingSeek == result) {
            holder.pendingSeek = null;
            what = "Seek did not complete";
        } else {
            return;
        }
        holder.log("timeout");
        result.error("timeout", what + " within " + holder.plugin.prepareTimeoutMs + " ms", null);
    }
}
