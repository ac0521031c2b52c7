/*
 * Drives a chain of refresh retries for a CameraPresenceProvider. Mode 0 only re-submits itself to
 * the provider's executor as a mode 1 task. Any other mode fires refreshListener and calls
 * scheduleRefresh with one fewer attempt, but only while the provider is active and its currentIds
 * still equal this task's ids.
 */
package unnamed;

import java.util.List;

public final class RefreshTask implements Runnable {
    public final int mode;

    public final CameraPresenceProvider provider;

    public final List ids;

    public final int attemptsLeft;

    public RefreshTask(CameraPresenceProvider provider, List ids, int attemptsLeft, int mode) {
        this.mode = mode;
        this.provider = provider;
        this.ids = ids;
        this.attemptsLeft = attemptsLeft;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.provider.executor.execute(new RefreshTask(this.provider, this.ids, this.attemptsLeft, 1));
                return;
            default:
                CameraPresenceProvider provider = this.provider;
                List ids = this.ids;
                int attempts = this.attemptsLeft;
                if (provider.active.get()) {
                    // An id list that changed after scheduling makes this task stale, and the
                    // chain ends without a refresh.
                    if (provider.currentIds.equals(ids)) {
                        LogUtil.log("CameraPresencePrvdr", "Triggering refresh. Attempts left: " + attempts);
                        RefreshListener listener = provider.refreshListener;
                        if (listener != null) {
                            listener.refresh();
                        }
                        // Counts down by one: a task made with 3 attempts schedules the next with
                        // 2. What happens at zero is decided by scheduleRefresh.
                        provider.scheduleRefresh(attempts - 1, ids);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
