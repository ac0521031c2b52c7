package app.telmerex.telmerex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DispatchRunnable;
import unnamed.Objects2;
import unnamed.ReminderReceiverFinisher;
import unnamed.NotificationHelper;

public final class EveningReminderBootReceiver extends BroadcastReceiver {
    public static final int ZERO = 0;

    /**
     * Handles the boot completion broadcast; the work runs on a background executor while a
     * delayed task on the main handler guards the pending result.
     */
    @Override
    public void onReceive(Context context, Intent broadcast) {
        // Only the boot-completed action is handled. Any other action returns before goAsync, so
        // no pending result is opened for it.
        if (!Objects2.equals(broadcast.getAction(), Intent.ACTION_BOOT_COMPLETED)) return;
        PendingResult pending = goAsync();
        AtomicBoolean delivered = new AtomicBoolean(false);
        AtomicBoolean timedOut = new AtomicBoolean(false);
        // The 8-second guard is posted before the work is queued. It shares both flags and the
        // pending result with the dispatch task.
        NotificationHelper.mainHandler.postDelayed(new ReminderReceiverFinisher(delivered, timedOut, pending, 0), 8_000L);
        NotificationHelper.executor.execute(new DispatchRunnable(context, delivered, timedOut, pending, 2));
    }
}
