/*
 * Passes PCM through unchanged, except that each frame whose timestamp falls in a range is written
 * as zero bytes. The timestamp is the flush-time offset plus the frames processed since, so
 * counting restarts on each flush.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Silences the source video's own sound inside the mute ranges (KeyValue of start and end in
 * microseconds), so that the voice track is heard there alone. Inactive when there are no ranges.
 */
public class MuteClip extends BaseAudioProcessor {
    private final List<KeyValue> ranges;
    private long startUs;
    private long framesDone;

    public MuteClip(List ranges) {
        this.ranges = ranges;
    }

    @Override
    protected AudioFormat onConfigure(AudioFormat format) throws UnhandledAudioFormatException {
        if (format.encoding != C.ENCODING_PCM_16BIT && format.encoding != C.ENCODING_PCM_FLOAT) {
            throw new UnhandledAudioFormatException(format);
        }
        // Returning NOT_SET when there are no ranges leaves the processor inactive, so the audio
        // bypasses it.
        return ranges.isEmpty() ? AudioFormat.NOT_SET : format;
    }

    @Override
    protected void onFlush(AudioProcessor.StreamMetadata metadata) {
        startUs = metadata.positionOffsetUs;
        framesDone = 0;
    }

    @Override
    public void queueInput(ByteBuffer input) {
        int frameSize = inputAudioFormat.bytesPerFrame;
        ByteBuffer output = replaceOutputBuffer(input.remaining());
        while (input.remaining() >= frameSize) {
            // For example, at 48000 Hz, 24000 frames after the flush give startUs plus 500000.
            long timeUs = startUs + framesDone * C.MICROS_PER_SECOND / inputAudioFormat.sampleRate;
            boolean muted = false;
            for (KeyValue range : ranges) {
                // Ranges are half-open, from key up to but not including value, and may overlap;
                // any hit mutes the frame.
                muted |= timeUs >= (Long) range.key && timeUs < (Long) range.value;
            }
            for (int i = 0; i < frameSize; i++) {
                byte b = input.get();
                // Zero bytes are silence in both 16-bit and float PCM.
                output.put(muted ? 0 : b);
            }
            framesDone++;
        }
        output.flip();
    }
}
