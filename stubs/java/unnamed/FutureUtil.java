package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Stands in for CameraX's Futures helpers. */
public final class FutureUtil {
    private FutureUtil() {
    }

    /** Calls back with the future's value, or with its failure, once it is done. */
    public static void addCallback(ListenableFuture<?> future, FutureCallback callback, Executor executor) {
        future.addListener(() -> {
            Object value;
            try {
                value = future.get();
            } catch (ExecutionException e) {
                callback.onError(e.getCause());
                return;
            } catch (Throwable t) {
                callback.onError(t);
                return;
            }
            callback.onResult(value);
        }, executor);
    }

    /** The same future, except that cancel is refused. */
    public static <V> ListenableFuture<V> nonCancellable(ListenableFuture<V> future) {
        return new ListenableFuture<V>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                future.addListener(listener, executor);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                // CameraX's nonCancellationPropagating future can itself be cancelled while the
                // source runs on; this stub refuses every cancel, so isCancelled and isDone follow
                // the source alone.
                return false;
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return future.isDone();
            }

            @Override
            public V get() throws InterruptedException, ExecutionException {
                return future.get();
            }

            @Override
            public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return future.get(timeout, unit);
            }
        };
    }
}
