/*
 * Mutable holder bound to a fixed StateOwner; timestamp, flags, payload and index start at zero or
 * null until callers set them.
 */
package unnamed;

public final class PendingState {
    public long timestamp;
    public int flags;
    public final StateOwner owner;
    public Object payload;
    public int index;

    public PendingState(StateOwner owner) {
        super();
        this.owner = owner;
    }
}
