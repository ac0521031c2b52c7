package app.telmerex.telmerex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DispatchTask2;
import unnamed.ReminderReceiverFinisher;
import unnamed.NotificationHelper;

public final class EveningReminderReceiver extends BroadcastReceiver {
    public static final int ZERO = 0;

    /**
     * Handles one evening reminder broadcast; the work runs on a background executor while a
     * delayed task on the main handler guards the pending result.
     */
    @Override
    public void onReceive(Context context, Intent broadcast) {
        // There is no action check here, so every broadcast this receiver gets opens a pending
        // result.
        PendingResult pending = goAsync();
        AtomicBoolean delivered = new AtomicBoolean(false);
        AtomicBoolean timedOut = new AtomicBoolean(false);
        // This is the same 8-second guard as the boot receiver. The task that gets the broadcast
        // intent shares its flags and pending result.
        NotificationHelper.mainHandler.postDelayed(new ReminderReceiverFinisher(delivered, timedOut, pending, 1), 8_000L);
        NotificationHelper.executor.execute(new DispatchTask2(context, broadcast, delivered, timedOut, pending, 1));
    }
}
