/*
 * Turns player callbacks into replies and events for the plugin. The shared holder carries three
 * pending method results, for prepare, play and seek, and each callback that settles one reads it,
 * answers it with success or error, and then nulls it so it is answered at most once. Other
 * outcomes go to the Flutter side as small maps through owner.sendEvent. While playing, the
 * owner's handler also runs the holder's position runnable after pollIntervalMs; it is removed on
 * every play-state change and reposted only when playback starts.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Player.PositionInfo;

import java.util.Collections;

/**
 * Translates player callbacks into plugin events.
 */
public final class PlayerEventForwarder implements PlayerCallbacks {

    /**
     * Holder shared with the plugin; its pendingPrepare, pendingPlay and pendingSeek slots are
     * completed and cleared here.
     */
    public final AudioPlayerHolder state;
    public final OriginalAudioPlugin owner;
    /**
     * When non-null, reaching the ready state also requires the loaded tracks to include an audio
     * track.
     */
    public final Long initialPosition;
    public final PlayerController player;

    public PlayerEventForwarder(AudioPlayerHolder state, OriginalAudioPlugin owner, Long initialPosition, PlayerController player) {
        this.state = state;
        this.owner = owner;
        this.initialPosition = initialPosition;
        this.player = player;
    }


    @Override
    public final void onPlayerError(PlaybackException e) {
        String code;

        // Throws NullPointerException right away if e is null.
        e.getClass();

        // Only the cleartext-not-permitted code maps to "cleartext_blocked"; every other error
        // code is reported as "source_failed".
        if (e.errorCode == PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED) {
            code = "cleartext_blocked";
        } else {
            code = "source_failed";
        }

        // A waiting prepare call receives the error. With no prepare waiting, the error is sent as
        // an event instead, using "Playback failed" when the exception has no message.
        MethodResult pendingCall = state.pendingPrepare;
        state.pendingPrepare = null;
        if (pendingCall != null) {
            pendingCall.error(code, e.getMessage(), null);
        } else {
            String message = e.getMessage();
            owner.sendEvent(state, MapBuilders.mapOf(new KeyValue("error", message != null ? message : "Playback failed"), new KeyValue("errorCode", code)));
        }
        // Waiting play and seek calls fail with the same code and message, whether or not a
        // prepare was waiting.
        MethodResult pendingPlay = state.pendingPlay;
        if (pendingPlay != null) {
            pendingPlay.error(code, e.getMessage(), null);
        }
        state.pendingPlay = null;

        MethodResult pendingSeek = state.pendingSeek;
        if (pendingSeek != null) {
            pendingSeek.error(code, e.getMessage(), null);
        }
        state.pendingSeek = null;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Removing the runnable first means repeated play-state changes never queue a second poll.
        // It is posted again below only when playback starts.
        owner.handler.removeCallbacks(this.state.positionRunnable);
        if (isPlaying) {
            // The "playing" status is sent only when a play request is waiting, and before that
            // request is answered.
            if (state.pendingPlay != null) {
                state.sendStatus("playing");
            }
            owner.sendEvent(state, MapBuilders.mapOf(new KeyValue("playing", true), new KeyValue("position", this.player.getCurrentPosition())));
            MethodResult pendingPlay = state.pendingPlay;
            if (pendingPlay != null) {
                pendingPlay.success(null);
            }
            state.pendingPlay = null;
            owner.handler.postDelayed(state.positionRunnable, owner.pollIntervalMs);
            return;
        }
        owner.sendEvent(state, Collections.singletonMap("playing", false));
    }


    @Override
    public final void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
        // Only seek discontinuities are handled, and they report newPosition.positionMs.
        // Discontinuities for other reasons leave a pending seek waiting.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            if (state.pendingSeek != null) {
                state.sendStatus("seek acknowledged");
            }
            owner.sendEvent(state, Collections.singletonMap("position", newPosition.positionMs));
            MethodResult pendingSeek = state.pendingSeek;
            if (pendingSeek != null) {
                pendingSeek.success(null);
            }
            state.pendingSeek = null;
        }
    }


    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // After release, state changes are ignored entirely, including duration updates.
        if (state.released) {
            return;
        }

        long duration = state.player.getDuration();
        // Duration is sent on every handled state change, but only when it is set and greater than
        // zero.
        if (duration != C.TIME_UNSET && duration > 0) {
            owner.sendEvent(state, Collections.singletonMap("duration", duration));
        }
        if (playbackState == Player.STATE_READY) {
            if (initialPosition != null) {
                // With an initial position set and no audio track loaded, the prepare fails with
                // "no_audio". The method returns before the "ready" status is sent.
                if (!this.player.getCurrentTracks().containsType(C.TRACK_TYPE_AUDIO)) {
                    MethodResult pendingPrepare = this.state.pendingPrepare;
                    if (pendingPrepare != null) {
                        pendingPrepare.error("no_audio", "Clip has no audio track", null);
                    }
                    state.pendingPrepare = null;
                    return;
                }
            }

            if (state.pendingPrepare != null) {
                state.sendStatus("ready");
            }
            MethodResult pendingPrepare = state.pendingPrepare;
            if (pendingPrepare != null) {
                pendingPrepare.success(null);
            }
            state.pendingPrepare = null;

        } else if (playbackState == Player.STATE_ENDED) {
            MethodResult pendingPrepare = state.pendingPrepare;
            if (pendingPrepare != null) {
                pendingPrepare.error("source_empty", "Audio has no playable content", null);
            }
            state.pendingPrepare = null;
            owner.sendEvent(state, MapBuilders.mapOf(new KeyValue("position", player.getCurrentPosition()), new KeyValue("completed", true), new KeyValue("playing", false)));
            // The local variable is reused here to hold the pending play result.
            pendingPrepare = state.pendingPlay;
            if (pendingPrepare != null) {
                pendingPrepare.success(null);
            }
            state.pendingPlay = null;
        } else {
            return;
        }

    }
}
