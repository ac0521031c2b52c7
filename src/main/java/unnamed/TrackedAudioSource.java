package unnamed;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The source of one original-audio player, told of each transfer of its data sources. On the
 * first network transfer it learns the audio's cache version (uri, ETag, total bytes), which
 * captionAudio and the podcast channel read; a file source has none.
 */
public final class TrackedAudioSource implements TransferListener {
    /** The class's shared companion (callers read it and drop it). */
    public static final Object SHARED = new Object();

    public final Uri uri;
    private final Consumer<Object> onVersion;
    public volatile CacheVersion version;

    public TrackedAudioSource(Uri uri, Consumer<Object> onVersion) {
        this.uri = uri;
        this.onVersion = onVersion;
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork || version != null) {
            return;
        }
        Map<String, List<String>> headers = source.getResponseHeaders();
        String etag = header(headers, "ETag");
        String range = header(headers, "Content-Range");
        String length = header(headers, "Content-Length");
        long bytes = -1;
        try {
            // "bytes 0-99/1234" names the whole length; without a range the length is the body's.
            if (range != null && range.indexOf('/') >= 0 && !range.endsWith("*")) {
                bytes = Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
            } else if (length != null && dataSpec.position == 0) {
                bytes = Long.parseLong(length.trim());
            }
        } catch (NumberFormatException e) {
            bytes = -1;
        }
        version = new CacheVersion(uri, etag != null ? etag : "", bytes);
        onVersion.accept(version);
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    private static String header(Map<String, List<String>> headers, String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
