/*
 * Holds three static lock objects shared process-wide: one CountingLock built with 0 and two
 * SimpleLocks.
 */
package unnamed;

public abstract class SharedLocks {
    public static final CountingLock primaryLock =
            new CountingLock(0);

    public static final SimpleLock secondaryLock =
            new SimpleLock();

    public static final SimpleLock tertiaryLock =
            new SimpleLock();
}
