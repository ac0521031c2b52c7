package unnamed;

import android.text.SpannableString;

import java.util.List;

/**
 * The text drawn over a shared dubbed video (a Media3 TextOverlay): the corner mark, the caption
 * and the subtitle showing at each frame's time, one line each.
 */
public class TextOverlay extends androidx.media3.effect.TextOverlay {
    private final String cornerMark;
    private final String caption;
    private final List<TextCue> subtitles;

    public TextOverlay(String cornerMark, String caption, List subtitles) {
        this.cornerMark = cornerMark;
        this.caption = caption;
        this.subtitles = subtitles;
    }

    @Override
    public SpannableString getText(long presentationTimeUs) {
        StringBuilder text = new StringBuilder(cornerMark);
        if (!caption.isEmpty()) {
            text.append('\n').append(caption);
        }
        for (TextCue cue : subtitles) {
            if (presentationTimeUs >= cue.startUs && presentationTimeUs < cue.endUs) {
                text.append('\n').append(cue.text);
            }
        }
        return new SpannableString(text);
    }
}
