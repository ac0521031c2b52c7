package unnamed;

import androidx.media3.common.MediaItem;

/** Media3's MediaItem: item is the real one, built from the parts the code gives. */
public final class PlaybackItem {
    public final MediaItem item;

    /**
     * Unlike MediaItem.Builder's optional setters, every part here is required, and a null part
     * throws NullPointerException.
     */
    public PlaybackItem(String mediaId, ClipState clipping, LocalSourceConfig local, LiveSettings live,
            ItemMetadata metadata, RequestInfo requestMetadata) {
        this.item = new MediaItem.Builder()
                .setMediaId(mediaId)
                .setUri(local.uri)
                .setMimeType(local.mimeType)
                .setStreamKeys(local.streamKeys)
                .setSubtitleConfigurations(local.subtitleConfigurations.list)
                .setImageDurationMs(local.imageDurationMs)
                .setClippingConfiguration(clipping.toMedia3())
                .setLiveConfiguration(live.configuration)
                .setMediaMetadata(metadata.metadata)
                .setRequestMetadata(requestMetadata.metadata)
                .build();
    }
}
