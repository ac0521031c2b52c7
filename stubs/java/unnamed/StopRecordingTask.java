package unnamed;

/** Placeholder for the speech/keyword-capture job: only the members DispatchRunnable calls. */
public final class StopRecordingTask implements Runnable {
    public StopRecordingTask(SpeechRecognitionHandler handler, PcmCapture capture, Object detail) {
    }

    @Override
    public void run() {
    }
}
