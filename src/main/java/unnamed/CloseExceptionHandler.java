package unnamed;

import java.util.function.Consumer;

/**
 * A callback of the original-audio player. Kind 8 (plugin, player id): a player's source learnt
 * its cache version; the player logs it on the main looper.
 */
public final class CloseExceptionHandler implements Consumer<Object> {
    private final int kind;
    private final Object owner;
    private final Object key;

    public CloseExceptionHandler(int kind, Object owner, Object key) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void accept(Object value) {
        if (kind == 8) {
            OriginalAudioPlugin plugin = (OriginalAudioPlugin) owner;
            plugin.handler.post(() -> {
                AudioPlayerHolder holder = (AudioPlayerHolder) plugin.players.get(key);
                if (holder != null) {
                    holder.log("version " + value);
                }
            });
        }
    }
}
