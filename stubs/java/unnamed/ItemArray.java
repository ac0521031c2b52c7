package unnamed;

import androidx.media3.transformer.EditedMediaItem;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the list of EditedMediaItems that one Media3 EditedMediaItemSequence plays. */
public class ItemArray {
    public final List<EditedMediaItem> items = new ArrayList<>();

    public ItemArray(ItemSequence[] sequences) {
        for (ItemSequence sequence : sequences) {
            items.add(sequence.item);
        }
    }
}
