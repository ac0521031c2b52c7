package unnamed;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.transformer.Effects;

import java.util.ArrayList;
import java.util.List;

/** Stands in for Media3's Effects: the audio processors, and the video effects as Effect pieces. */
public class EditSequence {
    public static final EditSequence DEFAULT = new EditSequence(Effects.EMPTY);

    public final Effects effects;

    private EditSequence(Effects effects) {
        this.effects = effects;
    }

    public EditSequence(List<AudioProcessor> audio, List<Effect> video) {
        List<androidx.media3.common.Effect> videoEffects = new ArrayList<>();
        for (Effect effect : video) {
            videoEffects.add(effect.effect());
        }
        effects = new Effects(audio, videoEffects);
    }
}
