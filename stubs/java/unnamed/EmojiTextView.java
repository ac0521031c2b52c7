package unnamed;

import android.content.Context;
import android.widget.TextView;

/** Stands in for emoji2's EmojiTextView. */
public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) {
        super(context);
    }
}
