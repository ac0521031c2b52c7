package unnamed;

import androidx.media3.common.AudioAttributes;

/** Media3's AudioAttributes made with the given content type (1 = speech), usage media. */
public final class AudioAttributeSet {
    public final AudioAttributes attributes;

    public AudioAttributeSet(int contentType) {
        this.attributes = new AudioAttributes.Builder().setContentType(contentType).build();
    }
}
