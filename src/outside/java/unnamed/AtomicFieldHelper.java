/*
 * Implements AtomicAccess with five reflective field updaters supplied by the caller. Two of them
 * lazily set the next and thread fields of a WaiterNode. The other three compare-and-set the
 * completion, result and chain fields of a FutureState through AtomicUtil.casField. Because the
 * updaters are raw types, pairing an updater with the wrong field shows up only at run time.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicFieldHelper extends AtomicAccess {
    public final AtomicReferenceFieldUpdater chainUpdater;
    public final AtomicReferenceFieldUpdater completionUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater resultUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;

    /**
     * The parameter order differs from the field order: callers pass the thread, next, chain,
     * completion and result updaters, in that order.
     */
    public AtomicFieldHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater chainUpdater, AtomicReferenceFieldUpdater completionUpdater, AtomicReferenceFieldUpdater resultUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.chainUpdater = chainUpdater;
        this.completionUpdater = completionUpdater;
        this.resultUpdater = resultUpdater;
    }

    @Override // unnamed.AtomicAccess
    public final void lazySetNext(WaiterNode waiter, WaiterNode next) {
        // lazySet is an ordered write that other threads may see later, which makes it cheaper
        // than a volatile set.
        this.nextUpdater.lazySet(waiter, next);
    }

    @Override // unnamed.AtomicAccess
    public final void lazySetThread(WaiterNode waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    @Override // unnamed.AtomicAccess
    public final boolean casCompletion(FutureState future, ListenerNode expect, ListenerNode update) {
        return AtomicUtil.casField(this.completionUpdater, future, expect, update);
    }

    @Override // unnamed.AtomicAccess
    public final boolean casResult(FutureState future, Object expect, Object update) {
        return AtomicUtil.casField(this.resultUpdater, future, expect, update);
    }

    @Override // unnamed.AtomicAccess
    public final boolean casNext(FutureState future, WaiterNode expect, WaiterNode update) {
        // casNext changes the future's chain field, not the WaiterNode next field that lazySetNext
        // writes.
        return AtomicUtil.casField(this.chainUpdater, future, expect, update);
    }
}
