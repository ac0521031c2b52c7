package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;

/** WorkManager role (DispatchRunnable 11, DispatchTask2 4): a minimal compiling type. */
public final class WorkScheduler {
    public static void schedule(SchedulerConfig config, WorkDatabase database, List schedulers) {
        throw new UnsupportedOperationException("WorkManager scheduling is not in the build");
    }
}
