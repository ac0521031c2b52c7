package unnamed;

import java.util.concurrent.TimeUnit;

/** Stands in for OkHttp's ConnectionPool: its runner, time unit, policy and settings. */
public final class TimedTask {
    public final Scheduler scheduler;
    public final TimeUnit timeUnit;
    public final RetryPolicy policy;
    public final TaskSpec spec;

    public TimedTask(Scheduler scheduler, TimeUnit timeUnit, RetryPolicy policy, TaskSpec spec) {
        this.scheduler = scheduler;
        this.timeUnit = timeUnit;
        this.policy = policy;
        this.spec = spec;
    }
}
