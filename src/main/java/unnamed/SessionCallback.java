package unnamed;

/** An export utterance's end (0 done, 1 error, 2 stopped), answered on the exporter's main thread. */
public final class SessionCallback implements Runnable {
    public final SystemVoiceExporter exporter;
    public final String utteranceId;
    public final int kind;

    public SessionCallback(SystemVoiceExporter exporter, String utteranceId, int kind) {
        this.exporter = exporter;
        this.utteranceId = utteranceId;
        this.kind = kind;
    }

    @Override
    public void run() {
        exporter.finish(utteranceId, kind == 0);
    }
}
