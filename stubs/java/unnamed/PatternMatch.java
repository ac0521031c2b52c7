package unnamed;

import java.util.List;
import java.util.regex.Matcher;

/** Stands in for kotlin's MatchResult of a java.util.regex match. */
public final class PatternMatch {
    public final Matcher matcher;
    public final CharSequence input;

    public PatternMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    /** Group 0 and every group of the pattern; as in kotlin, a group that did not match is "". */
    public List getGroupValues() {
        return new GroupValues(matcher);
    }
}
