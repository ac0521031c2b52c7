package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stands in for kotlin.text.Regex: match gives the match of the whole input, or null. */
public final class TextPattern {
    public final Pattern pattern;

    public TextPattern(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public PatternMatch match(CharSequence input) {
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? new PatternMatch(matcher, input) : null;
    }
}
