package unnamed;

import java.util.Map;

/** Kind 16: after an open event reached the Dart side, the coordinator drops it from the pending opens. */
public final class AcknowledgeOpenTask implements Runnable {
    public final int kind;
    public final ScheduleCoordinator coordinator;
    public final Map event;

    public AcknowledgeOpenTask(int kind, ScheduleCoordinator coordinator, Map event) {
        this.kind = kind;
        this.coordinator = coordinator;
        this.event = event;
    }

    @Override
    public void run() {
        coordinator.acknowledge(event);
    }
}
