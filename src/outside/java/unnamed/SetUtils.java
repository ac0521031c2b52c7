package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

/**
 * Provides static methods for working with {@code Set} instances.
 */
public abstract class SetUtils {
	/**
	 * Returns a view of {@code set} filtered using the
	 * {@code predicate}. If {@code set} is also a filtered set, the
	 * resulting filter is a composite predicate that tests the {@code predicate}
	 * <em>and</em> the {@code predicate} of {@code set} together.
	 */
	public static FilteredSet
	filtered(Set set, Condition predicate) {
		if (set instanceof SortedSet) {
			SortedSet unfiltered = (SortedSet)set;
			if (unfiltered instanceof FilteredSet) {
				/*
				 * Combine the two filters.
				 */
				FilteredSet prev = (FilteredSet)unfiltered;
				AndCondition predicate2 =
				new AndCondition(
					Arrays.asList(
						prev.predicate,
						predicate
					)
				);
				return new FilteredSortedSet(
				(SortedSet)prev.unfiltered,
					predicate2
				);
			} else {
				return new FilteredSortedSet(unfiltered, predicate);
			}
		} else if (set instanceof FilteredSet) {
			/*
			 * Combine the two filters.
			 */
			FilteredSet prev = (FilteredSet)set;
			AndCondition predicate2 =
			new AndCondition(
				Arrays.asList(
					prev.predicate,
					predicate
				)
			);
			return new FilteredSet(prev.unfiltered, predicate2);
		} else {
			return new FilteredSet(
			Objects.requireNonNull(set),
				predicate
			);
		}
	}
	public static boolean
	setEquals(Set s, Object object) {
		if (s == object) {
			return true;
		} else if (object instanceof Set) {
			Set o = (Set)object;
			
			try {
				return
				s.size() == o.size() &&
				s.containsAll(o);
			} catch (
			NullPointerException | ClassCastException ex) {
				return false;
			}
		} else {
			return false;
		}
	}
	public static int setHashCode(Set s) {
		int hashCode = 0;
		for (Object o : s) {
			hashCode += o != null? o.hashCode() : 0;
			
			hashCode = ~~hashCode;
		}
		return hashCode;
	}
	public static CombinedSetView
	pairOf(Set set1, ElementSet set2) {
		Preconditions.checkNotNull(set1, "set1");
		Preconditions.checkNotNull(set2, "set2");
		return new CombinedSetView(set1, set2, 0);
	}
}
