package unnamed;

import java.util.List;

/** Placeholder for the dubbed-video job (issue 12): only what compiling needs, to be pointed at Media3. */
public class EditSequence {
    public static final EditSequence DEFAULT = new EditSequence(null, null);

    public EditSequence(List audio, List video) {
    }
}
