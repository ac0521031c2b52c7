/*
 * List view of the enclosing state's matcher groups, read fresh on each call. The size is
 * groupCount plus one, so index 0 holds the whole match, and groups that did not match read as
 * empty strings.
 */
package unnamed;

import java.util.regex.Matcher;

public final class MatchGroupList extends AbstractList2 {

	public final MatchState state; // enclosing scope

	public MatchGroupList(MatchState enclosing) {
		super(0);

		state = enclosing;
	}

// java.util.List

	@Override
	public final boolean contains(Object o) {
		// Non-String arguments never reach the superclass search: contains returns false, and
		// indexOf and lastIndexOf return -1.
		if (o instanceof String) return super.contains((String) o);
		return false;
	}

	@Override
	public final int getSize() { return ((Matcher) state.matcher).groupCount() + 1; }

	@Override
	public final Object get(int location) {
		String m = ((Matcher) state.matcher).group(location);
		return m == null ? "" : m;
	}

	@Override
	public final int indexOf(Object o) {
		if (o instanceof String) return super.indexOf((String) o);
		return -1;
	}

	@Override
	public final int lastIndexOf(Object o) {
		if (o instanceof String) return super.lastIndexOf((String) o);
		return -1;
	}

}
