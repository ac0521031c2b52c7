/*
 * Stores every value as given, with no checks.
 */
package unnamed;

/** Stands in for OkHttp's RealConnectionPool settings: the values kept as given. */
public final class TaskSpec {
    public final Scheduler scheduler;
    public final int first;
    public final int second;
    public final int third;
    public final int fourth;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final FeatureSet segments;

    public TaskSpec(Scheduler scheduler, int first, int second, int third, int fourth, boolean firstFlag, boolean secondFlag, FeatureSet segments) {
        this.scheduler = scheduler;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.segments = segments;
    }
}
