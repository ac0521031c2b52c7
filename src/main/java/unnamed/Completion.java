package unnamed;

import android.content.Context;

/**
 * Kind 1: a finished job (null or its failure) completes a CameraX future; kind 2: the reminders
 * "access" call, answered with the notification status.
 */
public final class Completion implements Callback {
    public final int kind;
    public final Object target;

    public Completion(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 2) {
            return NotificationHelper.getNotificationStatus((Context) ((EventChannelWrapper) target).first);
        }
        FutureCompleter completer = (FutureCompleter) target;
        return value == null ? completer.set(null) : completer.setException((Throwable) value);
    }
}
