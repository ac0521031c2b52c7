package unnamed;

/** Placeholder for the speech/keyword-capture job: only the members DispatchRunnable calls. */
public final class CaptureCleanupTask implements Runnable {
    public CaptureCleanupTask(SpeechRecognitionHandler handler, PcmCapture capture, Object detail) {
    }

    @Override
    public void run() {
    }
}
