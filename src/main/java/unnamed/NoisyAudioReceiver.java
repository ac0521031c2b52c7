package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** AUDIO_BECOMING_NOISY (kind 3): the headset went away, so a running capture is interrupted. */
public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final int kind;
    public final SpeechRecognitionHandler handler;

    public NoisyAudioReceiver(int kind, SpeechRecognitionHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.cancelIfInterrupted();
    }
}
