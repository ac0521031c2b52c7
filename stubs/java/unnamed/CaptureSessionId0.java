package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

/** Media3's ExoPlayer.Builder as the code names it. */
public final class CaptureSessionId0 {
    private final ExoPlayer.Builder builder;

    public CaptureSessionId0(Context context) {
        this.builder = new ExoPlayer.Builder(context);
    }

    public CaptureSessionId0 setSourceFactory(SourceFactory factory) {
        builder.setMediaSourceFactory(factory.factory);
        return this;
    }

    public PlayerController build() {
        return new PlayerController(builder.build());
    }
}
