/*
 * Holds only a new lock object; none of the three constructor arguments are stored.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ScopeHolder {

    public final Object lock;

    public ScopeHolder(o61 lifecycle, l61 context, n90 coroutineContext) {
        lock = new Object();
        new LinkedHashMap();
    }
}
