package unnamed;

/**
 * Posted for one request. Kind 0 restarts the recogniser after a result or a silence while the
 * request still listens; when it cannot restart, the transcript so far is finished. Kind 1 is the
 * stop timeout: a final result that never came finishes the transcript.
 */
public final class RestartTask implements Runnable {
    public final SpeechRecognitionHandler handler;
    public final RequestIdentity identity;
    public final int kind;

    public RestartTask(SpeechRecognitionHandler handler, RequestIdentity identity, int kind) {
        this.handler = handler;
        this.identity = identity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!Objects2.equal(handler.activeRequest, identity)) return;
        if (kind == 0) {
            if (handler.listening && !handler.tryStartRecognizer()) {
                handler.listening = false;
                handler.finishTranscript();
            }
        } else if (handler.finishPending) {
            handler.finishTranscript();
        }
    }
}
