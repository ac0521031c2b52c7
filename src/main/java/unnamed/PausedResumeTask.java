package unnamed;

import android.app.Service;

import app.telmerex.telmerex.ReadingPlaybackService;

/**
 * Stops the playback service when its paused timeout runs out, if the session it was started for
 * still owns the media session.
 */
public final class PausedResumeTask implements Runnable {
    private final String ownerId;
    private final String requestId;
    private final ReadingPlaybackService service;
    private final int startId;

    public PausedResumeTask(String ownerId, String requestId, ReadingPlaybackService service, int startId) {
        this.ownerId = ownerId;
        this.requestId = requestId;
        this.service = service;
        this.startId = startId;
    }

    @Override
    public void run() {
        if (service.pendingResume != this) {
            return;
        }
        service.pendingResume = null;
        if (Objects2.equals(ownerId, ReadingMediaConstants.ownerId) && Objects2.equals(requestId, ReadingMediaConstants.requestId)) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
            service.stopSelf(startId);
        }
    }
}
