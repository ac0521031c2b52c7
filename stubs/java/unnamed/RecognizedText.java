package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for ML Kit's Text: the whole recognized text, its lines and its blocks (paragraphs),
 * each with its bounding box in image pixels.
 */
public final class RecognizedText {
    public final String text;
    public final List<Part> lines;
    public final List<Part> blocks;

    public RecognizedText(String text, List<Part> lines, List<Part> blocks) {
        this.text = text;
        this.lines = lines;
        this.blocks = blocks;
    }

    public static final class Part {
        public final String text;
        public final Rect box;

        public Part(String text, Rect box) {
            this.text = text;
            this.box = box;
        }
    }
}
