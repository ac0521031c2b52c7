package unnamed;

import java.util.concurrent.CompletableFuture;

/** Stands in for androidx.concurrent's CallbackToFutureAdapter.Completer: completes a future once. */
public final class Completer {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable t) {
        return future.completeExceptionally(t);
    }
}
