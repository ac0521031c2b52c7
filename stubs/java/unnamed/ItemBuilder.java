package unnamed;

/** Stands in for Media3's EditedMediaItem.Builder: the media item and its effects. */
public class ItemBuilder {
    public final MediaItem mediaItem;
    public EditSequence editSequence = EditSequence.DEFAULT;

    public ItemBuilder(MediaItem item) {
        mediaItem = item;
    }
}
