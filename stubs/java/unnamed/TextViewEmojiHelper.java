package unnamed;

/** Stands in for emoji2's EmojiTextViewHelper of a text view. */
public final class TextViewEmojiHelper {
    public final EmojiTextView textView;

    public TextViewEmojiHelper(EmojiTextView textView) {
        this.textView = textView;
    }
}
