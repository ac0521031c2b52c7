package unnamed;

import androidx.media3.common.VideoCompositorSettings;

/** Stands in for Media3's VideoCompositorSettings; DEFAULT is its DEFAULT. */
public class Presets {
    public static final Presets DEFAULT = new Presets(VideoCompositorSettings.DEFAULT);

    public final VideoCompositorSettings settings;

    public Presets(VideoCompositorSettings settings) {
        this.settings = settings;
    }
}
