package unnamed;

import android.speech.tts.TextToSpeech;

/** Kind 1: the system TextToSpeech came up (or not) for the exporter; the waiting export goes on. */
public final class InitListener implements TextToSpeech.OnInitListener {
    public final int kind;
    public final SystemVoiceExporter exporter;

    public InitListener(int kind, SystemVoiceExporter exporter) {
        this.kind = kind;
        this.exporter = exporter;
    }

    @Override
    public void onInit(int status) {
        exporter.ready = status == TextToSpeech.SUCCESS;
        if (!exporter.ready) {
            // The next export creates the engine again.
            exporter.textToSpeech.shutdown();
            exporter.textToSpeech = null;
        }
        SynthesisRequest request = exporter.currentRequest;
        if (request == null) return;
        if (exporter.ready) {
            exporter.startSynthesis(request);
        } else {
            exporter.fail(request, "System voice is not available");
        }
    }
}
