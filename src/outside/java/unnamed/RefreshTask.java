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
                CameraPresenceProvider provider = this.provider;
                List list = this.ids;
                int attempts = this.attemptsLeft;
                provider.executor.execute(new RefreshTask(provider, list, attempts, 1));
                return;
            default:
                CameraPresenceProvider provider2 = this.provider;
                List list2 = this.ids;
                int attempts2 = this.attemptsLeft;
                if (provider2.active.get()) {
                    if (provider2.currentIds.equals(list2)) {
                        LogUtil.log("CameraPresencePrvdr", "Triggering refresh. Attempts left: " + attempts2);
                        RefreshListener listener = provider2.refreshListener;
                        if (listener != null) {
                            listener.refresh();
                        }
                        provider2.scheduleRefresh(attempts2 - 1, list2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
