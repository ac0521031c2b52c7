package unnamed;

import android.media.AudioRecord;

import java.util.ArrayList;

/**
 * One PCM capture (startPcmOwned). The worker thread sets stopRequested once it has left its read
 * loop and released tells whether the AudioRecord was released; both change under this object's
 * lock. releaseWaiters are the cancels answered when the capture is released, and a cancelled
 * capture (eventsSuppressed) sends no more events.
 */
public final class PcmCapture {
    public final RequestIdentity request;
    public final AudioRecord record;
    public final ArrayList releaseWaiters = new ArrayList();
    public boolean eventsSuppressed;
    public volatile boolean stopRequested;
    public volatile boolean released;
    public AudioRecordTask timeoutTask;
    public boolean cancelThreadStarted;

    public PcmCapture(RequestIdentity request, AudioRecord record) {
        this.request = request;
        this.record = record;
    }
}
