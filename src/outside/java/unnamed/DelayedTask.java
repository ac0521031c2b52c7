/*
 * A delayed task that sits in a TaskHeap ordered by nanoTime. scheduleTask inserts it while
 * holding its own lock and then the heap's, and clamps its time to the heap's baseTime. b() takes
 * it out of the heap and marks it disposed; a disposed task is refused by scheduleTask and by
 * setHeap. Times are compared through their difference, so the order holds across long overflow.
 */
package unnamed;

public abstract class DelayedTask implements Runnable, Comparable, dk0 {
    /**
     * Holds the owning TaskHeap, the DISPOSED marker or nothing; it is volatile because setHeap
     * writes it without the lock.
     */
    private volatile Object _heap;
    public long nanoTime;
    /**
     * The task's position in its heap, -1 before one is set; b() removes the task by it.
     */
    public int index;

    public DelayedTask(final long nanoTime) {
        this.nanoTime = nanoTime;
        this.index = -1;
    }

    // Returns 0 when scheduled, 1 when the event loop is completed, 2 when this task is disposed
    public final int scheduleTask(long now, final TaskHeap taskHeap, final PendingToken pendingToken) {
        synchronized (this) {
            if (this._heap == HeapStates.DISPOSED) return 2;
            synchronized (taskHeap) {
                final DelayedTask[] items = taskHeap.items;
                DelayedTask first;
                if (items != null) {
                    first = items[0];
                }
                else {
                    first = null;
                }
                // This is checked after both locks are taken, so a completed loop refuses the task
                // before baseTime or the heap changes.
                if (PendingToken.COMPLETED.get(pendingToken) == 1) return 1;
                if (first == null) {
                    taskHeap.baseTime = now;
                }
                else {
                    final long firstTime = first.nanoTime;
                    // baseTime only moves forward, to the earlier of now and the first task: with
                    // baseTime 100, first 90 and now 120, now becomes 90 and baseTime stays 100.
                    if (firstTime - now < 0L) {
                        now = firstTime;
                    }
                    if (now - taskHeap.baseTime > 0L) {
                        taskHeap.baseTime = now;
                    }
                }
                now = this.nanoTime;
                final long baseTime = taskHeap.baseTime;
                // A task due before baseTime is moved up to it, so 95 becomes 100 and no task is
                // placed earlier than the heap's base.
                if (now - baseTime < 0L) {
                    this.nanoTime = baseTime;
                }
                taskHeap.addItem(this);
                return 0;
            }
        }
    }

    @Override
    public final void b() {
        synchronized (this) {
            final Object heap = this._heap;
            final Marker disposed = HeapStates.DISPOSED;
            if (heap == disposed) return;
            LockedHeap ownerHeap;
            if (heap instanceof TaskHeap) {
                ownerHeap = (TaskHeap) heap;
            }
            else {
                ownerHeap = null;
            }
            if (ownerHeap != null) {
                synchronized (ownerHeap) {
                    LockedHeap currentHeap;
                    if (this._heap instanceof LockedHeap) {
                        currentHeap = (LockedHeap) this._heap;
                    }
                    else {
                        currentHeap = null;
                    }
                    if (currentHeap != null) {
                        ownerHeap.removeAt(this.index);
                    }
                }
            }
            this._heap = disposed;
        }
    }

    @Override
    public final int compareTo(final Object o) {
        // Uses the sign of the difference, not a direct comparison: Long.MIN_VALUE minus
        // Long.MAX_VALUE wraps to 1, so a wrapped time sorts later.
        final long n = this.nanoTime - ((DelayedTask) o).nanoTime;
        if (n > 0L) return 1;
        if (n < 0L) return -1;
        return 0;
    }

    public final void setHeap(final TaskHeap taskHeap) {
        if (this._heap != HeapStates.DISPOSED) {
            this._heap = taskHeap;
            return;
        }
        LibraryLog.fail("Failed requirement.");
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + "]";
    }
}
