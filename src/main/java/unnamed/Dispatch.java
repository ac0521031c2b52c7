/*
 * Bridges the reminder coordinator to EventChannelWrapper.complete, which calls invoke with its
 * deadline flag.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Reminders jobs run under the I/O deadline: kind 4 stores a newly bound owner, kind 5 cancels reminders. */
public final class Dispatch implements Callback {
    public final int kind;
    public final ScheduleCoordinator coordinator;
    public final Object argument;

    public Dispatch(int kind, ScheduleCoordinator coordinator, Object argument) {
        this.kind = kind;
        this.coordinator = coordinator;
        this.argument = argument;
    }

    @Override
    public Object invoke(Object deadline) {
        // The flag is set once the 8 s deadline passes; only kind 4 passes it on.
        AtomicBoolean flag = (AtomicBoolean) deadline;
        if (kind == 4) {
            coordinator.ensureActive((ScheduleRequest) argument, flag);
            // Persisting right after ensureActive stores the newly bound owner.
            coordinator.persist();
            return null;
        }
        // Every kind other than 4 cancels; a missing or non-string id reaches cancel as null.
        Object id = ((Map) argument).get("id");
        coordinator.cancel(id instanceof String ? (String) id : null);
        return null;
    }
}
