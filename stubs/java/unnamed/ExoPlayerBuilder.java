package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

/** Media3's ExoPlayer.Builder; builds the player that PlayerController wraps. */
public final class ExoPlayerBuilder {
    private final ExoPlayer.Builder builder;

    public ExoPlayerBuilder(Context context) {
        this.builder = new ExoPlayer.Builder(context);
    }

    public ExoPlayerBuilder setSourceFactory(SourceFactory factory) {
        builder.setMediaSourceFactory(factory.factory);
        return this;
    }

    public PlayerController build() {
        return new PlayerController(builder.build());
    }
}
