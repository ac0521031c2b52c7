package unnamed;

import android.speech.tts.TextToSpeech;

import app.telmerex.telmerex.MainActivity;

/** Starts a voice preview once its engine has answered its init (SpeakTask, on the main thread). */
public final class SpeechEngineInit implements TextToSpeech.OnInitListener {
    private final MainActivity activity;
    private final SpeechSession session;
    private final SpeakRequest request;
    private final String languageCode;
    private final String voiceId;
    private final double speed;
    private final String text;

    public SpeechEngineInit(MainActivity activity, SpeechSession session, SpeakRequest request, String languageCode, String voiceId, double speed, String text) {
        this.activity = activity;
        this.session = session;
        this.request = request;
        this.languageCode = languageCode;
        this.voiceId = voiceId;
        this.speed = speed;
        this.text = text;
    }

    @Override
    public void onInit(int status) {
        // The status is SpeakTask's mode: only SUCCESS (0) speaks, any other fails the preview.
        activity.runOnUiThread(new SpeakTask(activity, session, status, request, languageCode, voiceId, speed, text));
    }
}
