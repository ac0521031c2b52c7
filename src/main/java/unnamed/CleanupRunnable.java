package unnamed;

/**
 * The main-thread step of LocalVideoBridge's close, posted by DispatchTask kind 5 (kind 3, the only
 * one called): stores whether the bridge's cache directory was deleted as closeResult and settles
 * the close.
 */
public final class CleanupRunnable implements Runnable {
    private final LocalVideoBridge bridge;
    private final boolean deleted;

    public CleanupRunnable(LocalVideoBridge bridge, boolean deleted, int kind) {
        this.bridge = bridge;
        this.deleted = deleted;
    }

    @Override
    public void run() {
        bridge.closeResult = deleted;
        bridge.finishClose();
    }
}
