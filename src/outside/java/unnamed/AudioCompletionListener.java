/*
 * Forwards a media player's completion to its player handle. Outside loop mode, the handle is told
 * playback finished; in every mode, an audio.onComplete event with an empty map is sent on the
 * handle's channel.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Objects;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayerHandle player;

    public AudioCompletionListener(AudioPlayerHandle player) {
        this.player = player;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        AudioPlayerHandle audioPlayer = this.player;
        if (audioPlayer.loopMode != LoopMode.LOOP) {
            audioPlayer.onFinished();
        }
        // A handle with no owner fails here with NullPointerException, before any event is sent.
        Objects.requireNonNull(audioPlayer.owner);
        audioPlayer.channel.send("audio.onComplete", new HashMap());
    }
}
