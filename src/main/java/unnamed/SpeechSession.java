package unnamed;

import android.speech.tts.TextToSpeech;

/** One voice preview and its own engine: whether it started speaking, failed, was cancelled or paused. */
public final class SpeechSession {
    public final SpeakRequest request;
    public TextToSpeech engine;
    public boolean started;
    public boolean failed;
    public boolean cancelled;
    public boolean paused;

    public SpeechSession(SpeakRequest request) {
        this.request = request;
    }
}
