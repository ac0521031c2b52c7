package unnamed;

import android.speech.tts.TextToSpeech;

/** One voice preview and its own engine: whether it started speaking, failed or was cancelled. */
public final class SpeechSession {
    public final SpeakRequest request;
    public TextToSpeech engine;
    public boolean started;
    public boolean failed;
    public boolean cancelled;

    public SpeechSession(SpeakRequest request) {
        this.request = request;
    }
}
