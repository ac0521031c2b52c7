package unnamed;

import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

/** Media3's ExoPlayer as the code names it: each member hands on to the real player. */
public final class PlayerController {
    public final ExoPlayer player;

    public PlayerController(ExoPlayer player) {
        this.player = player;
    }

    public void setAudioAttributes(AudioAttributeSet attributes, boolean handleAudioFocus) {
        player.setAudioAttributes(attributes.attributes, handleAudioFocus);
    }

    public TrackParams getTrackSelectionParameters() {
        return new TrackParams(player.getTrackSelectionParameters());
    }

    public void setTrackSelectionParameters(TrackParams parameters) {
        player.setTrackSelectionParameters(parameters.parameters);
    }

    public void addListener(PlayerCallbacks listener) {
        player.addListener(listener);
    }

    public void setMediaItem(PlaybackItem item) {
        player.setMediaItem(item.item);
    }

    public void prepare() {
        player.prepare();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getCurrentMediaItemIndex() {
        return player.getCurrentMediaItemIndex();
    }

    /** The code gives the position first. */
    public void seekTo(long positionMs, int mediaItemIndex) {
        // ExoPlayer's seekTo takes the item index first, so the two arguments are swapped when
        // handed on.
        player.seekTo(mediaItemIndex, positionMs);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    /**
     * Each call wraps the player's current parameters in a new PlaybackSettings rather than
     * returning a shared object.
     */
    public PlaybackSettings getPlaybackParameters() {
        return new PlaybackSettings(player.getPlaybackParameters());
    }

    public void setPlaybackParameters(PlaybackSettings parameters) {
        player.setPlaybackParameters(parameters.parameters);
    }

    public Tracks getCurrentTracks() {
        return player.getCurrentTracks();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }
}
