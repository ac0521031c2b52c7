package unnamed;

import app.telmerex.telmerex.MainActivity;

/** Answers a pause that the engine did not confirm within its timeout. Finished by the speech and media session job. */
public final class PauseTimeoutTask implements Runnable {
    public PauseTimeoutTask(MainActivity activity, MethodResult result, String utteranceId) {
    }

    @Override
    public void run() {
        // Finished by the speech and media session job.
    }
}
