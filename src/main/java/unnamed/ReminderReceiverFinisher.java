/*
 * Marks a reminder broadcast as handled and finishes its pending result, as a Runnable. The
 * handled and finished flags are shared with whoever built the task. The finished flag decides
 * which holder gets to call finish on the pending result, so the first holder to claim it finishes
 * the result and later ones skip it.
 */
package unnamed;

import android.content.BroadcastReceiver;

import app.telmerex.telmerex.EveningReminderBootReceiver;
import app.telmerex.telmerex.EveningReminderReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReminderReceiverFinisher implements Runnable {
    public final int receiverKind;
    public final AtomicBoolean handled;
    public final AtomicBoolean finished;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ReminderReceiverFinisher(AtomicBoolean handled, AtomicBoolean finished, BroadcastReceiver.PendingResult pendingResult, int receiverKind) {
        this.receiverKind = receiverKind;
        this.handled = handled;
        this.finished = finished;
        this.pendingResult = pendingResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 touches the boot receiver class; any other value, not just 1, falls to the
        // default branch for the evening receiver.
        switch (this.receiverKind) {
            case 0: {
                // reading the static field makes sure the receiver class is loaded
                int i = EveningReminderBootReceiver.ZERO;
                // handled is set whether or not this task wins the race to finish.
                this.handled.set(true);
                // Only the caller whose compareAndSet flips the shared flag from false to true
                // calls finish, so the result is finished once even if other code races on the
                // same flag.
                if (this.finished.compareAndSet(false, true)) {
                    this.pendingResult.finish();
                }
                return;
            }
            default: {
                int i = EveningReminderReceiver.ZERO;
                this.handled.set(true);
                if (this.finished.compareAndSet(false, true)) {
                    this.pendingResult.finish();
                }
                return;
            }
        }
    }
}
