/*
 * Runs one stored listener on a given executor once a task reaches a state the constructor's
 * listener type selects. dispatch is the only entry point: it passes itself and the task to a
 * runnable submitted to the executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CallbackDispatcher {
    // 0 runs on every completion, 1 only on failure, 2 only on success
    public final int variant;
    public final Executor executor;
    public final Object lock = new Object();
    /**
     * Held as Object; which of the three listener types it is follows from variant.
     */
    public final Object listener;

    public CallbackDispatcher(Executor executor, CompleteListener listener) {
        this.variant = 0;
        this.executor = executor;
        this.listener = listener;
    }

    public CallbackDispatcher(Executor executor, FailureListener listener) {
        this.variant = 1;
        this.executor = executor;
        this.listener = listener;
    }

    public CallbackDispatcher(Executor executor, SuccessListener listener) {
        this.variant = 2;
        this.executor = executor;
        this.listener = listener;
    }

    public final void dispatch(TaskBase taskBase) {
        switch (this.variant) {
            case 0:
                synchronized (this.lock) {
                }
                this.executor.execute(new DispatchRunnable(this, taskBase, 9, false));
                return;
            case 1:
                // This variant returns early for a complete or cancelled task, so it submits work
                // only for a task in neither state.
                if (taskBase.isComplete() || taskBase.cancelled) {
                    return;
                }
                synchronized (this.lock) {
                }
                this.executor.execute(new CheckedDispatchRunnable(this, taskBase, 9, false));
                return;
            default:
                // This variant submits only for a complete task and passes 10 to the runnable
                // where the other two pass 9.
                if (taskBase.isComplete()) {
                    synchronized (this.lock) {
                    }
                    this.executor.execute(new DispatchRunnable(this, taskBase, 10, false));
                    return;
                }
                return;
        }
    }
}
