/*
 * A single method, onResult, that is handed a PendingTask.
 */
package unnamed;

public interface PendingTaskCallback {
    void onResult(PendingTask task);
}
