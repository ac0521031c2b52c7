/*
 * Holds a built Media3 sequence rather than being one.
 */
package unnamed;

import androidx.media3.transformer.EditedMediaItemSequence;

/** Stands in for Media3's EditedMediaItemSequence. */
public class SequenceItem {
    public final EditedMediaItemSequence sequence;

    public SequenceItem(ItemArray items) {
        sequence = new EditedMediaItemSequence.Builder(items.items).build();
    }
}
