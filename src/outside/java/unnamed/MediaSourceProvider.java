/*
 * Describes a media asset by URL and turns it into a playback item and a source factory. The
 * item's MIME type is chosen from the stream type. The factory reads over HTTP with the given user
 * agent, any custom headers and cross-protocol redirects allowed, and is wrapped in a
 * context-aware data factory.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.C;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class MediaSourceProvider extends VideoAssetBase {
    public final int type;
    public final HashMap headers;
    public final String userAgent;

    public MediaSourceProvider(String url, int type, HashMap headers, String userAgent) {
        super(url);
        this.type = type;
        this.headers = headers;
        this.userAgent = userAgent;
    }

    @Override
    public final MediaEntry createMediaSource() {
        ClipSettingsBuilder clipping = new ClipSettingsBuilder();
        new DrmSettingsBuilder(18);
        List emptyList = Collections.EMPTY_LIST;
        ImmutableSeq emptySeq = ImmutableSeq.EMPTY;
        LiveSettingsBuilder live = new LiveSettingsBuilder();
        RequestMetadata metadata = RequestMetadata.EMPTY;
        Uri uri = Uri.parse((String) assetUrl);
        String mimeType =
                switch (EnumSupport.ordinal(type)) {
                    case 1 -> "application/vnd.ms-sstr+xml";
                    case 2 -> "application/dash+xml";
                    case 3 -> "application/x-mpegURL";
                    default -> null;
                };
        PlaybackProperties properties = uri != null
                ? new PlaybackProperties(uri, mimeType, null, emptyList, emptySeq, C.TIME_UNSET)
                : null;
        // The entry's id is the empty string, and its clip and live settings come from default
        // builders.
        return new MediaEntry("", new ClipSettings(clipping), properties, new LiveSettings(live), EntryMetadata.EMPTY, metadata);
    }

    @Override
    public final MediaFactory createSourceFactory(Context context) {
        final HttpDataFactory httpDataSourceFactory = new HttpDataFactory(0);
        HashMap headers = this.headers;
        httpDataSourceFactory.userAgent = userAgent;
        httpDataSourceFactory.allowCrossProtocolRedirects = true;
        // Empty headers leave the factory's request properties as they were. Otherwise the
        // properties are replaced wholesale under their lock, and the cached snapshot is cleared
        // first.
        if (!headers.isEmpty()) {
            RequestProperties requestProperties = (RequestProperties) httpDataSourceFactory.requestProperties;
            synchronized (requestProperties) {
                requestProperties.snapshot = null;
                ((HashMap) requestProperties.properties).clear();
                ((HashMap) requestProperties.properties).putAll(headers);
            }
        }
        ContextDataFactory dataFactory = new ContextDataFactory(context, httpDataSourceFactory);
        // Both the media factory and its loader end up holding the context data factory.
        DefaultMediaFactory mediaFactory = new DefaultMediaFactory(context);
        mediaFactory.dataFactory = dataFactory;
        MediaFactoryLoader loader = mediaFactory.loader;
        // A new data factory invalidates the factories cached by the loader.
        if (dataFactory != (DataFactory) loader.dataFactory) {
            loader.dataFactory = dataFactory;
            ((HashMap) loader.factoryCache).clear();
            ((HashMap) loader.supplierCache).clear();
        }
        return mediaFactory;
    }
}
