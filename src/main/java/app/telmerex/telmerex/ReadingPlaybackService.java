package app.telmerex.telmerex;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import unnamed.PausedResumeTask;
import unnamed.ReadingMediaConstants;
import unnamed.IntentExtras;
import unnamed.Objects2;

public final class ReadingPlaybackService extends Service {
    public static final int ZERO = 0;

    public PausedResumeTask pendingResume;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param intent The intent used to bind.
     * @return Null, because binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Removes the pending paused-timeout task.
     */
    @Override
    public void onDestroy() {
        if (pendingResume != null) mainHandler.removeCallbacks(pendingResume);
        super.onDestroy();
    }

    /**
     * Starts the service in the foreground when the owner and request ids match the current ones.
     *
     * @param intent The start intent with the ids, the notification and the paused flag.
     * @param flags The framework's delivery flags for this start request.
     * @param startId The process-local start identifier.
     * @return START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String ownerId = intent != null ? intent.getStringExtra("ownerId") : null;
        String requestId = intent != null ? intent.getStringExtra("requestId") : null;
        // Starts whose ids do not match are ignored and do not stop the service.
        if (Objects2.equals(ownerId, ReadingMediaConstants.ownerId)
                && Objects2.equals(requestId, ReadingMediaConstants.requestId)) {
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notification = intent != null
                        ? (Notification) IntentExtras.getNotification(intent)
                        : null;
            } else {
                notification = intent != null
                        ? intent.getParcelableExtra("notification")
                        : null;
            }
            // Without a notification startForeground cannot be called, so the service stops
            // itself.
            if (notification == null) {
                stopSelf();
                return Service.START_NOT_STICKY;
            }
            // The media-playback type passed here has to be among the types declared for this
            // service in the manifest.
            startForeground(
                    20433,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            );
            // Every accepted start cancels the earlier timeout, so at most one paused task is
            // pending.
            if (pendingResume != null) {
                mainHandler.removeCallbacks(pendingResume);
            }
            pendingResume = null;
            if (intent != null && intent.getBooleanExtra("paused", false)) {
                pendingResume = new PausedResumeTask(ownerId, requestId, this, startId);
                // 600000 ms is 10 minutes. A later accepted start or onDestroy removes the task
                // before it runs.
                mainHandler.postDelayed(pendingResume, 600000L);
            }
        }
        return Service.START_NOT_STICKY;
    }
}
