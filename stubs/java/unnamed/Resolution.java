package unnamed;

import androidx.media3.effect.Presentation;

/** Stands in for Media3's Presentation: a fixed output size, the picture scaled to fit. */
public class Resolution implements Effect {
    private final Presentation presentation;

    private Resolution(Presentation presentation) {
        this.presentation = presentation;
    }

    public static Resolution of(int width, int height) {
        return new Resolution(Presentation.createForWidthAndHeight(width, height, Presentation.LAYOUT_SCALE_TO_FIT));
    }

    @Override
    public androidx.media3.common.Effect effect() {
        return presentation;
    }
}
