package unnamed;

import java.util.Iterator;

public abstract class LookupUtils {

    /**
     * Compares two values, treats nulls as equal values
     *
     * @param v1 The first value
     * @param v2 The second value
     * @return Whether values are equal
     */
    public static boolean equalsNullSafe(Object v1, Object v2) {
        if (v1 == v2) {
            return true;
        }
        // A null v1 with a non-null v2 gives false. Otherwise v1's equals decides.
        return v1 != null && v1.equals(v2);
    }

    /**
     * Finds the first entry with the given code.
     *
     * @param code The code to look for
     * @return The matching entry, or null if there is none
     */
    public static CodedValue findByCode(int code) {
        // Linear scan in the order of ALL. With duplicate codes, the first entry wins.
        Iterator iterator = CodedValue.ALL.iterator();
        while (iterator.hasNext()) {
            CodedValue value = (CodedValue) iterator.next();
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
