package unnamed;

import android.media.AudioRecord;

public final class AudioRecordTask implements Runnable {
    public final int mode;

    public final RecordingSession session;

    public final RecorderController controller;

    public AudioRecordTask(RecordingSession session, RecorderController controller, int mode) {
        this.mode = mode;
        this.session = session;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        RecordingSession session = this.session;
        RecorderController controller = this.controller;
        switch (mode) {
            case 0:
                controller.completeSession(session, null);
                return;
            case 1:
                session.closing = false;
                if (controller.currentSession == session && session.shouldRelease) {
                    controller.completeSession(session, null);
                    return;
                }
                return;
            case 2:
                if (controller.currentSession == session) {
                    controller.abortSession(session, "pcm_release_timeout");
                    return;
                }
                return;
            default:
                // Release or stop the recorder once, then report back on the main thread.
                synchronized (session) {
                    if (!session.released) {
                        boolean shouldRelease = session.shouldRelease;
                        AudioRecord audioRecord = session.audioRecord;
                        if (shouldRelease) {
                            Object outcome;
                            try {
                                audioRecord.release();
                                outcome = UnitValue.INSTANCE;
                            } catch (Throwable error) {
                                outcome = new FailureResult(error);
                            }
                            session.released = !(outcome instanceof FailureResult);
                        } else {
                            try {
                                audioRecord.stop();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
                controller.mainHandler.post(new AudioRecordTask(session, controller, 1));
                return;
        }
    }

    public AudioRecordTask(RecorderController controller, RecordingSession session, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.session = session;
    }
}
