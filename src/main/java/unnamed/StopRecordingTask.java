package unnamed;

/** Posted by the PCM worker when it has released its AudioRecord; code is null or "audio". */
public final class StopRecordingTask implements Runnable {
    public final SpeechRecognitionHandler handler;
    public final PcmCapture capture;
    public final String code;

    public StopRecordingTask(SpeechRecognitionHandler handler, PcmCapture capture, String code) {
        this.handler = handler;
        this.capture = capture;
        this.code = code;
    }

    @Override
    public void run() {
        handler.onPcmReleased(capture, code);
    }
}
