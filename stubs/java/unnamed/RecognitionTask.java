package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Play services Task of a text recognition: completed once with the text or an
 * exception; each listener runs on its executor, at once if the task is already complete.
 */
public class RecognitionTask {
    /** Play services' OnSuccessListener. */
    public interface SuccessListener {
        void onSuccess(RecognizedText text);
    }

    /** Play services' OnFailureListener. */
    public interface FailureListener {
        void onFailure(Exception e);
    }

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private RecognizedText result;
    private Exception failure;

    public RecognitionTask addOnSuccessListener(TaskExecutor executor, SuccessListener listener) {
        return whenComplete(executor, () -> {
            if (failure == null) {
                listener.onSuccess(result);
            }
        });
    }

    public RecognitionTask addOnFailureListener(TaskExecutor executor, FailureListener listener) {
        return whenComplete(executor, () -> {
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    void complete(RecognizedText result, Exception failure) {
        List<Runnable> listeners;
        synchronized (this) {
            this.result = result;
            this.failure = failure;
            complete = true;
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    private RecognitionTask whenComplete(TaskExecutor executor, Runnable listener) {
        Runnable post = () -> executor.execute(listener);
        synchronized (this) {
            if (!complete) {
                waiting.add(post);
                return this;
            }
        }
        post.run();
        return this;
    }
}
