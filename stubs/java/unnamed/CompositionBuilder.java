package unnamed;

import androidx.media3.transformer.Composition;
import androidx.media3.transformer.EditedMediaItemSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Media3's Composition.Builder, and once built for the Composition, which
 * DispatchTask2 kind 0 takes as a Request: the sequences (SequenceItem pieces), compositor settings
 * and effects, handed on to the real builder.
 */
public class CompositionBuilder extends Request {
    public SegmentList sequences;
    public Presets preset;
    public EditSequence effects;
    public Composition composition;

    public CompositionBuilder build() {
        List<EditedMediaItemSequence> list = new ArrayList<>();
        for (Object item : sequences.items) {
            list.add(((SequenceItem) item).sequence);
        }
        composition = new Composition.Builder(list)
                .setVideoCompositorSettings(preset.settings)
                .setEffects(effects.effects)
                .build();
        return this;
    }
}
