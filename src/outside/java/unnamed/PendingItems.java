/*
 * Pairs a channel lock with a mutable list that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class PendingItems {
    public final ChannelLock lock;
    public final ArrayList entries;

    public PendingItems(ChannelLock lock) {
        this.lock = lock;
        this.entries = new ArrayList();
    }

}
