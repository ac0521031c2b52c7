package unnamed;

import android.content.Context;
import android.widget.EditText;

/** Stands in for emoji2's EmojiEditText. */
public class EmojiEditText extends EditText {
    public EmojiEditText(Context context) {
        super(context);
    }
}
