/*
 * Callable doing one of two jobs chosen by kind. Kind 0 reads every byte behind a URI through the
 * loader's data source and decodes them as a bitmap with the loader's options. Any other kind
 * applies a worker's outcome to its work-spec records: success, failure, enqueueing of dependents
 * or rescheduling. It returns Boolean.TRUE only when it rescheduled or re-enqueued the work
 * itself.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final int kind;
    /**
     * first and second hold different types for each kind, and call casts them, so kind must match
     * what was passed in.
     */
    public final Object first;
    public final Object second;

    public TaskCallable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws IOException {
        int kind = this.kind;
        // In kind 0 this holds the last read count; otherwise 1 means the work was rescheduled or
        // re-enqueued.
        int code = 0;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (kind) {
            case 0:
                {
                    ImageSourceLoader loader = (ImageSourceLoader) firstValue;
                    Uri uri = (Uri) secondValue;
                    DataReader reader = loader.dataFactory.createDataSource();
                    BitmapFactory.Options options = loader.decodeOptions;
                    try {
                        reader.open(new DataRequest(uri));
                        // The buffer starts at 1024 bytes and doubles when full. A 3000-byte body
                        // grows it to 2048 and then 4096, and the final copy trims it to 3000.
                        byte[] buffer = new byte[1024];
                        int length = 0;
                        // Only -1 ends the loop; a read of 0 bytes just tries again.
                        while (code != -1) {
                            if (length == buffer.length) {
                                buffer = Arrays.copyOf(buffer, buffer.length * 2);
                            }
                            code = reader.read(buffer, length, buffer.length - length);
                            if (code != -1) {
                                length += code;
                            }
                        }
                        byte[] data = Arrays.copyOf(buffer, length);
                        return BitmapDecoding.decode(data, data.length, options, 4096);
                    } finally {
                        // The reader is closed even when opening, reading or decoding throws.
                        reader.close();
                    }
                }
            default:
                {
                    WorkerOutcome outcome = (WorkerOutcome) firstValue;
                    WorkerRunner runner = (WorkerRunner) secondValue;
                    WorkSpecRecord workSpec = runner.workSpec;
                    String workSpecId = runner.workSpecId;
                    WorkSpecDao workSpecDao = runner.workSpecDao;
                    WorkState enqueued = WorkState.ENQUEUED;
                    if (outcome instanceof FinishedOutcome) {
                        WorkResult result = ((FinishedOutcome) outcome).result;
                        WorkState state = workSpecDao.getState(workSpecId);
                        ProgressDao progressDao = runner.database.progressDao();
                        // This action on the progress database runs for every finished outcome,
                        // before the state is checked.
                        DatabaseSupport.perform(progressDao.database, false, true, new DaoAction(7, workSpecId));
                        // With no stored state, nothing more happens and the result is false.
                        if (state != null) {
                            if (state == WorkState.RUNNING) {
                                String description = runner.workDescription;
                                if (result instanceof SuccessResult) {
                                    WorkLogger.get().info(WorkerRunnerLog.TAG, "Worker result SUCCESS for " + description);
                                    // Periodic work is reset instead of being marked succeeded or
                                    // failed.
                                    if (workSpec.isPeriodic()) {
                                        runner.resetPeriodic();
                                    } else {
                                        workSpecDao.setState(WorkState.SUCCEEDED, workSpecId);
                                        WorkData outputData = ((SuccessResult) result).outputData;
                                        DatabaseSupport.perform(workSpecDao.database, false, true, new IndexedAction(17, outputData, workSpecId));
                                        long currentTimeMillis = System.currentTimeMillis();
                                        DependencyDao dependencyDao = runner.dependencyDao;
                                        // Each dependent that is BLOCKED, and for which the
                                        // DaoAction(2) query returns true, is enqueued; all of
                                        // them get the same timestamp taken once above.
                                        for (String dependentId : (List<String>) dependencyDao.getDependents(workSpecId)) {
                                            if (workSpecDao.getState(dependentId) == WorkState.BLOCKED
                                                    && (Boolean) DatabaseSupport.perform(dependencyDao.database, true, false, new DaoAction(2, dependentId))) {
                                                WorkLogger.get().info(WorkerRunnerLog.TAG, "Setting status to enqueued for ".concat(dependentId));
                                                workSpecDao.setState(enqueued, dependentId);
                                                workSpecDao.setLastEnqueueTime(currentTimeMillis, dependentId);
                                            }
                                        }
                                    }
                                } else {
                                    WorkLogger.get().info(WorkerRunnerLog.TAG, "Worker result FAILURE for " + description);
                                    if (workSpec.isPeriodic()) {
                                        runner.resetPeriodic();
                                    } else {
                                        runner.setFailed(result);
                                    }
                                }
                            } else if (!state.isFinished()) {
                                runner.reschedule(-512);
                                code = 1;
                            }
                        }
                    } else if (outcome instanceof FailedOutcome) {
                        // A failed outcome marks the work failed, and the result is false.
                        runner.setFailed(((FailedOutcome) outcome).result);
                    } else {
                        // An outcome that is none of the three handled types goes to
                        // BranchChecks.unexpected; if that returns, the call returns null rather
                        // than a Boolean.
                        if (!(outcome instanceof StoppedOutcome)) {
                            BranchChecks.unexpected();
                            return null;
                        }
                        int stopReason = ((StoppedOutcome) outcome).stopReason;
                        // Interrupted work backs off by rescheduling with the stop reason.
                        if (EqualityChecks.areEqual(workSpec.interrupted, Boolean.TRUE)) {
                            WorkLogger.get().debug(WorkerRunnerLog.TAG, "Worker " + workSpec.workerClassName + " was interrupted. Backing off.");
                            runner.reschedule(stopReason);
                            code = 1;
                        } else {
                            WorkState state = workSpecDao.getState(workSpecId);
                            // Missing or finished work is only logged.
                            if (state == null || state.isFinished()) {
                                WorkLogger.get().debug(WorkerRunnerLog.TAG, "Status for " + workSpecId + " is " + state + " ; not doing any work");
                            } else {
                                WorkLogger.get().debug(WorkerRunnerLog.TAG, "Status for " + workSpecId + " is " + state + "; not doing any work and rescheduling for later execution");
                                // Otherwise the work goes back to ENQUEUED, with its stop reason
                                // recorded and its schedule request time set to -1.
                                workSpecDao.setState(enqueued, workSpecId);
                                workSpecDao.setStopReason(stopReason, workSpecId);
                                workSpecDao.setScheduleRequestedAt(-1L, workSpecId);
                                code = 1;
                            }
                        }
                    }
                    return Boolean.valueOf(code != 0);
                }
        }
    }
}
