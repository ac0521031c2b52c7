package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Answers a reminders call once, on the main thread: kind 20 succeeds with the value, kind 21
 * reports the exception as "evening_notification". Later answers (the deadline) are dropped.
 */
public final class AnswerTask implements Runnable {
    public final AtomicBoolean answered;
    public final MethodResult result;
    public final Object value;
    public final int kind;

    public AnswerTask(AtomicBoolean answered, MethodResult result, Object value, int kind) {
        this.answered = answered;
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!answered.compareAndSet(false, true)) {
            return;
        }
        if (kind == 20) {
            result.success(value);
        } else {
            result.error("evening_notification", ((Throwable) value).getMessage(), null);
        }
    }
}
