package unnamed;

/** Kind 0: an export whose file is not written within 8 s fails, and the engine stops. */
public final class TimeoutRunnable implements Runnable {
    public final SystemVoiceExporter exporter;
    public final SynthesisRequest request;
    public final int kind;

    public TimeoutRunnable(SystemVoiceExporter exporter, SynthesisRequest request, int kind) {
        this.exporter = exporter;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (exporter.currentRequest != request || request.ready) return;
        if (exporter.textToSpeech != null) {
            exporter.textToSpeech.stop();
        }
        exporter.fail(request, "System voice synthesis timed out");
    }
}
