/*
 * Settles a held future once through set, setException or cancel; a call that succeeds drops the
 * tag, future and listeners, so later calls find no future and return false. Every settle call
 * marks isSettled, which finalize checks: a still pending future is failed with a message naming
 * the tag, and the listeners of a completer that was never settled get k(null).
 */
package unnamed;

import java.util.concurrent.Executor;

public final class FutureCompleter {
    public Object tag;
    public mp future;
    public ik2 listeners;
    public boolean isSettled = false;

    /**
     * After a successful settle the listeners field is null, so a runnable added then is dropped
     * without running.
     */
    public final void addListener(Runnable runnable, Executor executor) {
        l1 listenerFuture = this.listeners;
        if (listenerFuture != null) {
            listenerFuture.a(runnable, executor);
        }
    }

    public final boolean set(Object obj) {
        this.isSettled = true;
        mp current = this.future;
        boolean done = false;
        if (current != null) {
            lp delegate = current.s;
            // a null result is stored as the shared null marker
            Object value = obj == null ? l1.x : obj;
            if (l1.w.b(delegate, null, value)) {
                l1.d(delegate);
                done = true;
            }
        }
        if (done) {
            this.tag = null;
            this.future = null;
            this.listeners = null;
        }
        return done;
    }

    public final void cancel() {
        this.isSettled = true;
        mp current = this.future;
        // References are dropped only when cancel(true) reports that it took effect.
        if (current != null && current.s.cancel(true)) {
            this.tag = null;
            this.future = null;
            this.listeners = null;
        }
    }

    public final boolean setException(Throwable th) {
        this.isSettled = true;
        mp current = this.future;
        boolean done = current != null && current.s.j(th);
        if (done) {
            this.tag = null;
            this.future = null;
            this.listeners = null;
        }
        return done;
    }

    @Override
    public final void finalize() {
        mp current = this.future;
        if (current != null && !current.s.isDone()) {
            current.c(new f1(1, "The completer object was garbage collected - this future would otherwise never complete. The tag was: " + this.tag));
        }
        if (this.isSettled) {
            return;
        }
        ik2 listenerFuture = this.listeners;
        if (listenerFuture != null) {
            listenerFuture.k(null);
        }
    }
}
