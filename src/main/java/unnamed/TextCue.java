package unnamed;

/** One subtitle of a dubbed video: its text, shown from startUs until endUs. */
public class TextCue {
    public final long startUs;
    public final long endUs;
    public final String text;

    public TextCue(long startUs, long endUs, String text) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.text = text;
    }
}
