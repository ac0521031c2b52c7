package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * FileShareUtil.runInBackground's work (kind 4): runs {@code back} on the executor and hands its
 * outcome, the value or a kotlin Result failure, to {@code then} on the main thread.
 */
public final class IndexedTask implements Runnable {
    private final Function0<?> back;
    private final Function1<Object, Unit> then;

    public IndexedTask(int kind, Function0<?> back, Function1<Object, Unit> then) {
        this.back = back;
        this.then = then;
    }

    @Override
    public void run() {
        Object outcome;
        try {
            outcome = back.invoke();
        } catch (Throwable error) {
            outcome = ResultKt.createFailure(error);
        }
        final Object done = outcome;
        FileShareUtil.MAIN_HANDLER.post(() -> then.invoke(done));
    }
}
