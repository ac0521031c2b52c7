package app.telmerex.telmerex;

import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The device's raw-audio decoder (audio/raw, which a phone ships) on Robolectric's MediaCodec
 * shadow: it passes PCM through, with buffers large enough for Media3's WAV samples (the shadow's
 * default codec has 512-byte buffers). The tests and the start command install it.
 */
public final class RawAudioDecoder {
    private RawAudioDecoder() {
    }

    public static void install() {
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
    }
}
