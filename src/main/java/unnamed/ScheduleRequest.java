package unnamed;

/** The owner the evening reminders are bound to, and its generation (bumped when the owner changes). */
public final class ScheduleRequest {
    public final String ownerToken;
    public final long generation;

    public ScheduleRequest(String ownerToken, long generation) {
        this.ownerToken = ownerToken;
        this.generation = generation;
    }
}
