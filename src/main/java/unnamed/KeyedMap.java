/*
 * Wraps a linked hash map, passed in at construction, in a public final field.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class KeyedMap {
    public final Map entries;

    public KeyedMap(LinkedHashMap entries) {
        this.entries = entries;
    }
}
