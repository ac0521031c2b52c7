/*
 * Builds a camera pipe handle from a configuration inside a CameraPipe trace section. The settings
 * are stored, and a thread pool spec is filled from the config's thread settings and the device's
 * core count. Both then go into a component, which the returned handle wraps.
 */
package unnamed;

import android.os.Trace;

import java.util.Objects;

public abstract class CameraPipelineFactory {
    public static final Limiter DEFAULT_LIMITER = new Limiter(0);

    public static final CameraPipeHandle createPipeline(CameraPipeConfig config) {
        PipeComponent component;
        try {
            Trace.beginSection("CameraPipe");
            SettingsStore settingsStore = new SettingsStore(16, config);
            ThreadConfig threadConfig = config.threadConfig;
            // A config without thread settings fails here, still inside the trace section.
            Objects.requireNonNull(threadConfig);
            ThreadPoolSpec poolSpec = new ThreadPoolSpec(0, 0);
            poolSpec.threadConfig = threadConfig;
            // at least four threads, otherwise all cores but two
            poolSpec.poolSize = Math.max(4, Runtime.getRuntime().availableProcessors() - 2);
            // For example, 8 cores give a pool of 6 and 4 cores give 4, while the minimum stays 4.
            poolSpec.minPoolSize = 4;
            poolSpec.primaryPriority = -3;
            poolSpec.secondaryPriority = -1;
            component = new PipeComponent(settingsStore, poolSpec);
        } finally {
            // endSection runs even if construction throws, which keeps the trace sections
            // balanced.
            Trace.endSection();
        }
        return new CameraPipeHandle(component);
    }
}
