/*
 * Adapts a plain Executor into a dispatcher that also supports delays. Tasks, timeouts and delayed
 * resumes all go to the wrapped executor when it can take them. When the executor rejects work,
 * the job found in the execution context is cancelled with the rejection as its cause. The work is
 * then handed to FallbackDispatcher or FallbackDelay, so it still runs. Scheduling happens here
 * only when the executor is a ScheduledExecutorService; other executors always use the fallback
 * delay.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends CloseableResource implements DelaySupport {
    /**
     * Equality, hashing and toString all depend on the identity of this executor.
     */
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        Method method = ExecutorReflection.removeOnCancelPolicy;
        // Asks a scheduled pool to drop cancelled tasks, where reflection allows it.
        try {
            ScheduledThreadPoolExecutor scheduledPool;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledPool = (ScheduledThreadPoolExecutor) executor;
            } else {
                scheduledPool = null;
            }
            if (scheduledPool != null) {
                Method setRemoveOnCancel = ExecutorReflection.removeOnCancelPolicy;
                if (setRemoveOnCancel != null) {
                    setRemoveOnCancel.invoke(scheduledPool, Boolean.TRUE);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void dispatch(ExecutionContext context, Runnable block) {
        try {
            this.executor.execute(block);
        } catch (RejectedExecutionException e) {
            JobHandle job = (JobHandle) context.get(JobKey.INSTANCE);
            if (job != null) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                job.cancel(cancellationException);
            }
            BaseDispatcher defaultDispatcher = Dispatchers2.defaultDispatcher;
            FallbackDispatcher.instance.dispatch(context, block);
        }
    }

    @Override // unnamed.CloseableResource
    public final void close() {
        Executor executor = this.executor;
        ExecutorService service;
        if (executor instanceof ExecutorService) {
            service = (ExecutorService) executor;
        } else {
            service = null;
        }
        if (service != null) {
            service.shutdown();
        }
    }

    @Override // unnamed.CloseableResource
    public final boolean equals(Object other) {
        // Two dispatchers wrapping the same executor instance are equal, matching the identity
        // hash below.
        return (other instanceof ExecutorDispatcher) && ((ExecutorDispatcher) other).executor == this.executor;
    }

    @Override // unnamed.CloseableResource
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final TimeoutHandle scheduleOnTimeout(long timeMillis, TimeoutBlock block, ExecutionContext context) {
        Executor executor = this.executor;
        boolean scheduled = executor instanceof ScheduledExecutorService;
        ScheduledFuture future = null;
        ScheduledExecutorService service;
        if (scheduled) {
            service = (ScheduledExecutorService) executor;
        } else {
            service = null;
        }
        if (service != null) {
            try {
                future = service.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                JobHandle job = (JobHandle) context.get(JobKey.INSTANCE);
                if (job != null) {
                    job.cancel(cancellationException);
                }
            }
        }
        // future stays null when the executor cannot schedule or rejected the task; either case
        // falls through to the fallback delay.
        if (future != null) {
            return new FutureHandle(future);
        }
        return FallbackDelay.instance.scheduleOnTimeout(timeMillis, block, context);
    }

    @Override
    public final void scheduleResume(long timeMillis, CallTarget continuation) {
        Executor executor = this.executor;
        boolean scheduled = executor instanceof ScheduledExecutorService;
        ScheduledFuture future = null;
        ScheduledExecutorService service;
        if (scheduled) {
            service = (ScheduledExecutorService) executor;
        } else {
            service = null;
        }
        if (service != null) {
            // Wrapping the continuation lets the scheduled task resume it on this dispatcher once
            // the delay ends.
            ResumeRunnable resume = new ResumeRunnable(3, this, continuation);
            ExecutionContext context = continuation.context;
            try {
                future = service.schedule(resume, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                JobHandle job = (JobHandle) context.get(JobKey.INSTANCE);
                if (job != null) {
                    job.cancel(cancellationException);
                }
            }
        }
        if (future != null) {
            // Registering the future's cancel handler means cancelling the continuation also
            // removes the pending scheduled task.
            continuation.onCancel(new CancelFutureHandler(0, future));
            return;
        }
        FallbackDelay.instance.scheduleResume(timeMillis, continuation);
    }

    @Override // unnamed.CloseableResource
    public final String toString() {
        return this.executor.toString();
    }
}
