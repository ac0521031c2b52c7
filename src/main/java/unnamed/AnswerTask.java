package unnamed;

import app.telmerex.telmerex.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Answers a call on the main thread. Kinds 20 and 21 answer a reminders call once: 20 succeeds
 * with the value, 21 reports the exception as "evening_notification", and later answers (the
 * deadline) are dropped. Kind 27 answers status/restore with the owned purchase, restored. The
 * other forms (GL renderer init, setForegroundAsync, audio encoding) are library roles that no job
 * here reaches: they do nothing.
 */
public final class AnswerTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object value;
    public final int kind;

    public AnswerTask(Object first, Object second, Object value, int kind) {
        this.first = first;
        this.second = second;
        this.value = value;
        this.kind = kind;
    }

    public AnswerTask(Object first, Object second, Object value) {
        this(first, second, value, -1);
    }

    @Override
    public void run() {
        if (kind == 27) {
            ((MethodResult) first).success(((MainActivity) second).buildPurchaseResult("restored", (ProductHolder) value));
            return;
        }
        if ((kind != 20 && kind != 21) || !((AtomicBoolean) first).compareAndSet(false, true)) {
            return;
        }
        MethodResult result = (MethodResult) second;
        if (kind == 20) {
            result.success(value);
        } else {
            result.error("evening_notification", ((Throwable) value).getMessage(), null);
        }
    }
}
