package unnamed;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import java.io.File;

/**
 * The podcast channel's data sources. A player's network audio (a cache version) is read over
 * HTTP through a disk cache keyed by the version's cacheKey, so ranges fetched once are read from
 * disk again; without a version the uri is a local file, read as it is. With stats, each range
 * opened upstream counts as a request and each byte served by the cache as reused.
 */
public final class CachingSourceFactory implements DataSource.Factory {
    private static Cache cache;

    private final CacheVersion version;
    private final MeasureStats stats;
    private final boolean useCache;

    public CachingSourceFactory(CacheVersion version, StateCheck progress, MeasureStats stats, boolean useCache) {
        this.version = version;
        this.stats = stats;
        this.useCache = useCache;
    }

    private static synchronized Cache cache() {
        if (cache == null) {
            File dir = new File(System.getProperty("java.io.tmpdir"), "podcast_transcription_cache");
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(256L << 20));
        }
        return cache;
    }

    @Override
    public DataSource createDataSource() {
        TransferListener counter = stats == null ? null : new TransferListener() {
            @Override
            public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            }

            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                stats.rangeRequests++;
            }

            @Override
            public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
            }

            @Override
            public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            }
        };
        if (version == null) {
            return new FileDataSource.Factory().setListener(counter).createDataSource();
        }
        DataSource.Factory upstream = new DefaultHttpDataSource.Factory().setTransferListener(counter);
        if (!useCache) {
            return upstream.createDataSource();
        }
        return new CacheDataSource.Factory()
                .setCache(cache())
                .setUpstreamDataSourceFactory(upstream)
                .setCacheKeyFactory(spec -> version.cacheKey())
                .setEventListener(stats == null ? null : new CacheDataSource.EventListener() {
                    @Override
                    public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
                        stats.reusedBytes += cachedBytesRead;
                    }

                    @Override
                    public void onCacheIgnored(int reason) {
                    }
                })
                .createDataSource();
    }
}
