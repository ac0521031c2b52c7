package unnamed;

import androidx.media3.effect.OverlayEffect;
import androidx.media3.effect.TextureOverlay;

import java.util.List;

/** Stands in for Media3's OverlayEffect over the given overlays. */
public class Overlay implements Effect {
    private final OverlayEffect overlay;

    public Overlay(List<TextureOverlay> overlays) {
        overlay = new OverlayEffect(overlays);
    }

    @Override
    public androidx.media3.common.Effect effect() {
        return overlay;
    }
}
