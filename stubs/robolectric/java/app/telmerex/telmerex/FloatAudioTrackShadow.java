package app.telmerex.telmerex;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack shadow with float writes, which it lacks: the floats go through its
 * byte path, so the playback head counts them like any other frames.
 */
@Implements(AudioTrack.class)
public class FloatAudioTrackShadow extends ShadowAudioTrack {
    @Implementation
    protected int native_write_float(float[] data, int offset, int size, int format, boolean blocking) {
        ByteBuffer bytes = ByteBuffer.allocate(size * 4).order(ByteOrder.nativeOrder());
        bytes.asFloatBuffer().put(data, offset, size);
        return native_write_byte(bytes.array(), 0, size * 4, format, blocking) / 4;
    }
}
