/*
 * Constraint controller (id 7) for work whose required network type is NOT_ROAMING. It reports the
 * constraint unmet when the tracked network state is disconnected or roaming.
 */
package unnamed;

public final class NotRoamingConstraintController extends ConstraintController {

    public final int constraintId;

    static {
        RendererConfig.tagFor("NetworkNotRoamingCtrlr");
    }

    public NotRoamingConstraintController(ConstraintTracker tracker) {
        super(tracker);
        tracker.getClass();
        constraintId = 7;
    }

    @Override
    public final int getConstraintId() {
        return constraintId;
    }

    @Override
    public final boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public final boolean isNotSatisfied(Object obj) {
        NetworkState networkState = (NetworkState) obj;
        networkState.getClass();
        // A state that is connected but roaming gives true, so the constraint is not met.
        return !networkState.isConnected || !networkState.isNotRoaming;
    }
}
