/*
 * Tracks one az1 adapter per Context that gathers window-layout listeners. It keeps maps from
 * context to adapter, from listener to context and from adapter to registration, all guarded by
 * the registry's ReentrantLock. addListener reuses a context's adapter or makes a new one; for an
 * Activity it obtains a registration from consumerAdapter.d, and otherwise it feeds the new
 * adapter a WindowLayoutInfo at once. removeListener undoes the map entries and, once the
 * adapter's listener set is empty, forgets the context and invokes its stored registration.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutRegistry implements bj3 {

    public final WindowLayoutComponent component;

    public final xi2 consumerAdapter;

    public final ReentrantLock lock;

    public final LinkedHashMap contextToAdapter;

    public final LinkedHashMap listenerToContext;

    public final LinkedHashMap adapterToRegistration;

    public WindowLayoutRegistry(WindowLayoutComponent windowLayoutComponent, xi2 consumerAdapter) {
        this.component = windowLayoutComponent;
        this.consumerAdapter = consumerAdapter;
        lock = new ReentrantLock();
        contextToAdapter = new LinkedHashMap();
        listenerToContext = new LinkedHashMap();
        adapterToRegistration = new LinkedHashMap();
    }

    @Override
    public final void addListener(Context context, gb executor, lz0 listener) {
        try {
            ReentrantLock reentrantLock = lock;
            reentrantLock.lock();
            try {
                az1 adapter = (az1) contextToAdapter.get(context);
                ma3 result;
                // An existing adapter just gains the listener; the non-null ma3.a result marks
                // that case so the creation branch is skipped.
                if (adapter != null) {
                    adapter.b(listener);
                    listenerToContext.put(listener, context);
                    result = ma3.a;
                } else {
                    result = null;
                }
                if (result == null) {
                    adapter = new az1(context);
                    contextToAdapter.put(context, adapter);
                    listenerToContext.put(listener, context);
                    adapter.b(listener);
                    if (context instanceof Activity) {
                        // The nu0 passed here refers to the adapter's accept method, and the
                        // returned i80 is kept so removeListener can invoke it later.
                        i80 registration = consumerAdapter.d(this.component, ei2.a(WindowLayoutInfo.class), (Activity) context,
                                new nu0(1, adapter, az1.class, "accept", "accept(Landroidx/window/extensions/layout/WindowLayoutInfo;)V", 0, 0));
                        adapterToRegistration.put(adapter, registration);
                    } else {
                        // A non-Activity context gets no registration, so removeListener finds
                        // nothing to invoke for its adapter.
                        adapter.a(new WindowLayoutInfo(lo0.g));
                    }
                }
            } finally {
                reentrantLock.unlock();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public final void removeListener(lz0 listener) {
        try {
            ReentrantLock reentrantLock = lock;
            reentrantLock.lock();
            try {
                Context context = (Context) listenerToContext.get(listener);
                // A listener that was never added, or was already removed, leaves every map
                // unchanged.
                if (context == null) {
                    return;
                }
                az1 adapter = (az1) contextToAdapter.get(context);
                if (adapter == null) {
                    return;
                }
                Set listeners = adapter.d;
                ReentrantLock adapterLock = adapter.b;
                adapterLock.lock();
                // The listener set is changed under the adapter's own lock as well as the
                // registry's.
                try {
                    listeners.remove(listener);
                } finally {
                    adapterLock.unlock();
                }
                listenerToContext.remove(listener);
                // Only the removal of the last listener drops the context and invokes the
                // registration's function a with its b and c.
                if (listeners.isEmpty()) {
                    contextToAdapter.remove(context);
                    i80 registration = (i80) adapterToRegistration.remove(adapter);
                    if (registration != null) {
                        registration.a.invoke(registration.b, registration.c);
                    }
                }
            } finally {
                reentrantLock.unlock();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Relies on an unchecked generic cast, so a checked Throwable escapes without a throws clause
     * or wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
