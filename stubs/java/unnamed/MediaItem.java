package unnamed;

/**
 * Stands in for Media3's MediaItem (the dubbed-video compose): hands on to
 * androidx.media3.common.MediaItem, built from the id, clipping, local uri, live configuration,
 * metadata and request metadata the code gives.
 */
public class MediaItem {
    public final androidx.media3.common.MediaItem item;

    public MediaItem(String id, Spec spec, CloneSpec local, MediaSpec media, Cue cue, Configuration configuration) {
        androidx.media3.common.MediaItem.Builder builder = new androidx.media3.common.MediaItem.Builder()
                .setMediaId(id)
                .setClippingConfiguration(spec.clipping)
                .setLiveConfiguration(media.live)
                .setMediaMetadata(cue.metadata)
                .setRequestMetadata(configuration.metadata);
        if (local != null) {
            builder.setUri(local.uri);
        }
        item = builder.build();
    }
}
