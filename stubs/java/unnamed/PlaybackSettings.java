package unnamed;

import androidx.media3.common.PlaybackParameters;

/** Media3's PlaybackParameters (speed and pitch) as the code names them. */
public final class PlaybackSettings {
    public static final PlaybackSettings DEFAULT = new PlaybackSettings(PlaybackParameters.DEFAULT);

    public final PlaybackParameters parameters;
    public final float speed;
    public final float pitch;

    public PlaybackSettings(float speed, float pitch) {
        this(new PlaybackParameters(speed, pitch));
    }

    PlaybackSettings(PlaybackParameters parameters) {
        this.parameters = parameters;
        this.speed = parameters.speed;
        this.pitch = parameters.pitch;
    }
}
