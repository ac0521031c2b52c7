package unnamed;

import android.speech.tts.TextToSpeech;

/** One voice preview and its own engine. Finished by the speech and media session job. */
public final class SpeechSession {
    public final SpeakRequest request;
    public TextToSpeech engine;
    public boolean finished;
    public boolean cancelled;

    public SpeechSession(SpeakRequest request) {
        this.request = request;
    }
}
