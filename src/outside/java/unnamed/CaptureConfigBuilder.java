/*
 * Collects capture settings field by field and turns them into a CaptureConfig in build. owner,
 * primary and source are required and throw NullPointerException when unset. uri decides whether
 * URI settings are built at all, while name and mode fall back to an empty string and
 * ModeInfo.DEFAULT.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Objects;

public final class CaptureConfigBuilder {
    public OwnerBuilder owner;
    public String name;
    public PrimaryBuilder primary;
    public Uri uri;
    public String label;
    public List items;
    public SourceBuilder source;
    public ModeInfo mode;
    public ExtraInfo extras;
    public StrategyList strategy;
    public long timeoutMs;

    public final CaptureConfig build() {
        UriSettings uriSettings;
        Objects.requireNonNull(this.owner);
        Uri uri = this.uri;
        // Without a uri, the label, items, strategy and timeoutMs are ignored and the config gets
        // null URI settings.
        if (uri != null) {
            String str = this.label;
            Objects.requireNonNull(this.owner);
            uriSettings = new UriSettings(uri, str, null, this.items, this.strategy, this.timeoutMs);
        } else {
            uriSettings = null;
        }
        String configName = this.name;
        if (configName == null) {
            configName = "";
        }
        PrimaryBuilder primaryBuilder = this.primary;
        Objects.requireNonNull(primaryBuilder);
        PrimarySettings primarySettings = new PrimarySettings(primaryBuilder);
        SourceBuilder sourceBuilder = this.source;
        Objects.requireNonNull(sourceBuilder);
        SourceSettings sourceSettings = new SourceSettings(sourceBuilder);
        ModeInfo modeInfo = this.mode;
        if (modeInfo == null) {
            modeInfo = ModeInfo.DEFAULT;
        }
        // extras is passed as it stands and may be null.
        return new CaptureConfig(configName, primarySettings, uriSettings, sourceSettings, modeInfo, this.extras);
    }
}
