/*
 * Gives sets value-based equality and hashing: two sets are equal when their sizes match and this
 * set contains every element of the other. The hash code is the sum of the element hashes, with
 * null counting as zero.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractValueSet extends BaseCollection
implements Set {
	public transient ElementList view;
	
	@Override
	public final boolean
	equals(Object obj) {
		if (obj != this) {
			if (obj == this) {
				return true;
			}
			if (obj instanceof Set) {
				Set set = (Set)obj;
				try {
					if (size() == set.size()) {
						if (!containsAll(set)) {
							return false;
						}
						return true;
					}
				} catch (NullPointerException | ClassCastException ex) {
					// Treated as not equal.
				}
			}
			return false;
		}
		return true;
	}
	@Override
	public final int hashCode() {
		Iterator iterator = iterator();
		int hashCode = 0;
		while (iterator.hasNext()) {
			Object o = iterator.next();
			hashCode += o != null ? o.hashCode() : 0;
		}
		return hashCode;
	}
}
