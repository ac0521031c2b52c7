/*
 * Holds cursor state for splitting paths: a segment list, an index and a zero-started position,
 * plus shared colon and star separators.
 */
package unnamed;

import java.util.ArrayList;

public final class PathTokenizer {
    public static final CharSeparator colonSeparator = CharSeparator.of(':');
    public static final CharSeparator starSeparator = CharSeparator.of('*');

    public final ArrayList segments = new ArrayList();

    public int index;

    public int position = 0;
}
