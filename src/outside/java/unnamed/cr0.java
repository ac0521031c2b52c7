package unnamed;

public abstract class cr0 implements Runnable, Comparable, dk0 {
    private volatile Object _heap;
    public long g;
    public int s;

    public cr0(final long g) {
        this.g = g;
        this.s = -1;
    }

    // Returns 0 when scheduled, 1 when the event loop is completed, 2 when this task is disposed
    public final int a(long now, final TaskHeap taskHeap, final PendingToken pendingToken) {
        synchronized (this) {
            if (this._heap == HeapStates.DISPOSED) return 2;
            synchronized (taskHeap) {
                final cr0[] items = taskHeap.items;
                cr0 first;
                if (items != null) {
                    first = items[0];
                }
                else {
                    first = null;
                }
                if (PendingToken.COMPLETED.get(pendingToken) == 1) return 1;
                if (first == null) {
                    taskHeap.baseTime = now;
                }
                else {
                    final long firstTime = first.g;
                    if (firstTime - now < 0L) {
                        now = firstTime;
                    }
                    if (now - taskHeap.baseTime > 0L) {
                        taskHeap.baseTime = now;
                    }
                }
                now = this.g;
                final long baseTime = taskHeap.baseTime;
                if (now - baseTime < 0L) {
                    this.g = baseTime;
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
            LockedHeap objectList;
            if (heap instanceof TaskHeap) {
                objectList = (TaskHeap) heap;
            }
            else {
                objectList = null;
            }
            if (objectList != null) {
                synchronized (objectList) {
                    LockedHeap objectList2;
                    if (this._heap instanceof LockedHeap) {
                        objectList2 = (LockedHeap) this._heap;
                    }
                    else {
                        objectList2 = null;
                    }
                    if (objectList2 != null) {
                        objectList.removeAt(this.s);
                    }
                }
            }
            this._heap = disposed;
        }
    }

    @Override
    public final int compareTo(final Object o) {
        final long n = this.g - ((cr0) o).g;
        if (n > 0L) return 1;
        if (n < 0L) return -1;
        return 0;
    }

    public final void d(final TaskHeap taskHeap) {
        if (this._heap != HeapStates.DISPOSED) {
            this._heap = taskHeap;
            return;
        }
        Logger2.fail("Failed requirement.");
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.g + "]";
    }
}
