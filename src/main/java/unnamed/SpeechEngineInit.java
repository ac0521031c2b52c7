package unnamed;

import android.speech.tts.TextToSpeech;

import app.telmerex.telmerex.MainActivity;

/** Starts a voice preview once its engine is ready. Finished by the speech and media session job. */
public final class SpeechEngineInit implements TextToSpeech.OnInitListener {
    public SpeechEngineInit(MainActivity activity, SpeechSession session, SpeakRequest request, String languageCode, String voiceId, double speed, String text) {
    }

    @Override
    public void onInit(int status) {
        // Finished by the speech and media session job.
    }
}
