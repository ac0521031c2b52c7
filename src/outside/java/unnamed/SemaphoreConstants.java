/*
 * Holds four marker symbols and two tuning ints for a semaphore. The ints are read once, at class
 * load, through SystemProps.readInt from the kotlinx.coroutines.semaphore maxSpinCycles and
 * segmentSize properties, with 100 and 16 passed in.
 */
package unnamed;

/**
 * Constants for [Semaphore] implementation.
 */
public abstract class SemaphoreConstants {
    public static final Symbol PERMIT;
    public static final Symbol TAKEN;
    public static final Symbol BROKEN;
    public static final Symbol CANCELLED;
    public static final int MAX_SPIN_CYCLES;
    public static final int SEGMENT_SIZE;
    
    static {
        MAX_SPIN_CYCLES = SystemProps.readInt("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
        PERMIT = new Symbol(11, "PERMIT");
        TAKEN = new Symbol(11, "TAKEN");
        BROKEN = new Symbol(11, "BROKEN");
        CANCELLED = new Symbol(11, "CANCELLED");
        SEGMENT_SIZE = SystemProps.readInt("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
    }
}
