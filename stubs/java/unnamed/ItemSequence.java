package unnamed;

import androidx.media3.transformer.EditedMediaItem;

/** Stands in for Media3's EditedMediaItem, built from an ItemBuilder. */
public class ItemSequence {
    public final EditedMediaItem item;

    public ItemSequence(ItemBuilder builder) {
        item = new EditedMediaItem.Builder(builder.mediaItem.item).setEffects(builder.editSequence.effects).build();
    }
}
