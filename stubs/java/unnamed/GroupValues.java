package unnamed;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** Stands in for kotlin's MatchResult.groupValues: the groups of a match, "" for a group that did not match. */
public final class GroupValues extends AbstractList<String> {
    private final String[] values;

    public GroupValues(Matcher matcher) {
        values = new String[matcher.groupCount() + 1];
        for (int i = 0; i < values.length; i++) {
            String group = matcher.group(i);
            values[i] = group != null ? group : "";
        }
    }

    @Override
    public String get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
