/*
 * Runs one of four actions on a PcmCapture, chosen by mode. Mode 0 reports the session as
 * released. Mode 2 forces a release with a timeout reason, but only while the controller still
 * holds this session. Any other mode value stops or releases the AudioRecord while holding the
 * session's lock, then posts a mode 1 task through controller.handler. That mode 1 task clears
 * cancelThreadStarted and reports the release only when the session is still current and a stop
 * was requested.
 */
package unnamed;

import android.media.AudioRecord;

import kotlin.Unit;

public final class AudioRecordTask implements Runnable {
    public final int mode;

    public final PcmCapture session;

    public final SpeechRecognitionHandler controller;

    public AudioRecordTask(PcmCapture session, SpeechRecognitionHandler controller, int mode) {
        this.mode = mode;
        this.session = session;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        PcmCapture session = this.session;
        SpeechRecognitionHandler controller = this.controller;
        switch (mode) {
            case 0:
                controller.onPcmReleased(session, null);
                return;
            case 1:
                // Cleared whether or not the release is reported below.
                session.cancelThreadStarted = false;
                // A session that the controller has already replaced is left alone; nothing is
                // reported for it.
                if (controller.pcmCapture == session && session.stopRequested) {
                    controller.onPcmReleased(session, null);
                    return;
                }
                return;
            case 2:
                if (controller.pcmCapture == session) {
                    controller.releasePcmCapture(session, "pcm_release_timeout");
                    return;
                }
                return;
            default:
                // Release or stop the recorder once, then report back on the main thread.
                synchronized (session) {
                    // Once released is set, later tasks skip the recorder but still post the
                    // follow-up task.
                    if (!session.released) {
                        boolean shouldRelease = session.stopRequested;
                        AudioRecord audioRecord = session.record;
                        if (shouldRelease) {
                            Object outcome;
                            try {
                                audioRecord.release();
                                outcome = Unit.INSTANCE;
                            } catch (Throwable error) {
                                outcome = new Failure(error);
                            }
                            // released stays false when release() threw, so a later task with
                            // stopRequested set tries the release again.
                            session.released = !(outcome instanceof Failure);
                        } else {
                            try {
                                audioRecord.stop();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
                // Posted after the lock is left, so the controller's work never runs while holding
                // the session monitor.
                controller.handler.post(new AudioRecordTask(session, controller, 1));
                return;
        }
    }

    /**
     * Sets the same three fields as the other constructor, with controller and session passed in
     * the opposite order.
     */
    public AudioRecordTask(SpeechRecognitionHandler controller, PcmCapture session, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.session = session;
    }
}
