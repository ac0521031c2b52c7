package unnamed;

/**
 * A merged library type: emoji2's edit-text helper (its watcher) and Tink's KeysetHandle (its
 * keyset), as the code uses one name for both.
 */
public final class HandleHelper {
    public final Object watcher;
    public final Keyset keyset;

    public HandleHelper(Object watcher) {
        this.watcher = watcher;
        this.keyset = null;
    }

    private HandleHelper(Keyset keyset) {
        this.watcher = null;
        this.keyset = keyset;
    }

    public static HandleHelper fromKeyset(Keyset keyset) {
        return new HandleHelper(keyset);
    }
}
