/*
 * An input connection whose getEditable returns the given TextBuffer instead of the base class's
 * own buffer; passing true marks the view as a full editor.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public final class EditableInputConnection extends BaseInputConnection {
    public final TextBuffer editable;

    public EditableInputConnection(View view, TextBuffer buffer) {
        super(view, true);
        this.editable = buffer;
    }

    @Override
    public final Editable getEditable() {
        return this.editable;
    }
}
