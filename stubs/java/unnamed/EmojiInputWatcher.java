package unnamed;

/** Stands in for emoji2's EmojiTextWatcher: its target, on/off state and init callback. */
public final class EmojiInputWatcher {
    public final Object target;
    public boolean enabled = true;
    public InitCallback initCallback;

    public EmojiInputWatcher(Object target) {
        this.target = target;
    }

    /** Applies the registry's load state to the target; only a loaded state (1) changes anything here. */
    public static void applyState(Object target, int loadState) {
        if (loadState == 1 && target instanceof android.widget.TextView) {
            ((android.widget.TextView) target).invalidate();
        }
    }
}
