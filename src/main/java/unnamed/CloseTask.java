package unnamed;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * LocalVideoBridge.close's background step, which is DispatchTask kind 5 (DispatchTask stays out of
 * the build: its other kinds reach library code): waits up to 8 s for the bridge's executor to end,
 * deletes the bridge's cache directory bottom-up, then on the main thread stores whether that
 * succeeded as closeResult and settles the close (what CleanupRunnable kind 3 does there).
 */
public final class CloseTask implements Runnable {
    public final int taskId;
    public final Object target;

    public CloseTask(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public void run() {
        LocalVideoBridge bridge = (LocalVideoBridge) target;
        File directory = bridge.cacheDir;
        boolean terminated;
        try {
            terminated = bridge.executor.awaitTermination(8L, TimeUnit.SECONDS);
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            terminated = false;
        }
        boolean deleted = false;
        if (terminated) {
            try {
                boolean allDeleted = true;
                if (directory.exists()) {
                    for (File child : kotlin.sequences.SequencesKt.asIterable(kotlin.io.FilesKt.walkBottomUp(directory))) {
                        // Every entry is attempted, even after a failed one.
                        allDeleted = (child.delete() || !child.exists()) && allDeleted;
                    }
                }
                deleted = allDeleted;
            } catch (Exception ignored) {
            }
        }
        boolean result = deleted;
        bridge.mainHandler.post(() -> {
            bridge.closeResult = result;
            bridge.finishClose();
        });
    }
}
