/*
 * Tears down every view an EngineHost holds. It first asks every other registered listener to
 * dispose, then empties platformViewsController.C and viewsManager.views, then clears
 * stateHolder.value.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashSet;

public final class PlatformViewDisposer implements EngineListener {
    public final EngineHost owner;

    public PlatformViewDisposer(EngineHost owner) {
        this.owner = owner;
    }

    public final void disposeAll() {
        EngineHost owner = this.owner;
        for (EngineListener listener : (HashSet<EngineListener>) owner.listeners) {
            // Skipping this instance keeps the method from calling itself.
            if (listener != this) listener.disposeAll();
        }
        io.flutter.plugin.platform.PlatformViewsController platformViewsController = owner.platformViewsController;
        SparseArray sparse = platformViewsController.C;
        // The loop ends only when the array is empty, so each pass must remove the first key.
        while (sparse.size() > 0) {
            int key = sparse.keyAt(0);
            platformViewsController.N.z(key);
        }
        ViewsManager manager = owner.viewsManager;
        SparseArray sparse2 = manager.views;
        while (sparse2.size() > 0) {
            int key = sparse2.keyAt(0);
            // disposeView must remove key from views, or this loop repeats the same key.
            manager.viewHost.disposeView(key);
        }
        owner.stateHolder.value = null;
    }
}
