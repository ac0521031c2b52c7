package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The podcast job's two suppliers, chosen by kind. Kind 2 answers whether the job is still wanted
 * (its cancel flag is unset); kind 3 builds the extractor that PluginHandler caches for a version
 * or a file.
 */
public final class ProgressCallback implements StateCheck {
    public final int kind;
    public final AtomicBoolean cancelled;
    public final CacheVersion version;
    public final PluginHandler plugin;
    public final TrackedAudioSource source;

    public ProgressCallback(AtomicBoolean cancelled, CacheVersion version, TrackedAudioSource source, int kind) {
        this.kind = kind;
        this.cancelled = cancelled;
        this.version = version;
        this.plugin = null;
        this.source = source;
    }

    public ProgressCallback(CacheVersion version, PluginHandler plugin, TrackedAudioSource source, int kind) {
        this.kind = kind;
        this.cancelled = null;
        this.version = version;
        this.plugin = plugin;
        this.source = source;
    }

    @Override
    public Object get() {
        if (kind == 3) {
            return new AudioExtractor(new CachingSourceFactory(version, null, null, true), new ExtractorFactory());
        }
        return !cancelled.get();
    }
}
