package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * One original-audio player of OriginalAudioPlugin, under the caller's id: the Media3 player, its
 * tracked source, the calls waiting for the player (prepare, play, seek) and the 80 ms position
 * updates that run while it plays.
 */
public final class AudioPlayerHolder {
    public final OriginalAudioPlugin plugin;
    public final String id;
    public final PlayerController player;
    public final TrackedAudioSource source;
    public MethodResult pendingPrepare;
    public MethodResult pendingPlay;
    public MethodResult pendingSeek;
    public boolean released;
    private long requestedAt;

    /** While playing, sends the position and runs again after the plugin's poll interval. */
    public final Runnable positionRunnable = new Runnable() {
        @Override
        public void run() {
            if (released || !player.isPlaying()) {
                return;
            }
            plugin.sendEvent(AudioPlayerHolder.this, MapBuilders.mapOf(new KeyValue("position", player.getCurrentPosition())));
            plugin.handler.postDelayed(this, plugin.pollIntervalMs);
        }
    };

    public AudioPlayerHolder(OriginalAudioPlugin plugin, String id, PlayerController player, MethodResult prepareResult, TrackedAudioSource source) {
        this.plugin = plugin;
        this.id = id;
        this.player = player;
        this.pendingPrepare = prepareResult;
        this.source = source;
    }

    /** Logs a request (or a note) for this player and starts the clock for its status. */
    public void log(String message) {
        requestedAt = SystemClock.elapsedRealtime();
        Log.d("OriginalAudio", id + ": " + message);
    }

    /** Logs the status that answers the last request, with the time it took. */
    public void sendStatus(String status) {
        Log.d("OriginalAudio", id + ": " + status + " after " + (SystemClock.elapsedRealtime() - requestedAt) + " ms");
    }

    /** Stops the position updates and releases the player; the waiting calls end by timeout. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        plugin.handler.removeCallbacks(positionRunnable);
        player.release();
    }
}
