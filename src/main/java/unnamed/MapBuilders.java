/*
 * Static helpers that build and copy maps from KeyValue pairs, sizing each new hash map up front
 * through mapCapacity. Zero-entry results from mapOf, mapFromPairs and copyOfMap share
 * EmptyMapValue.INSTANCE. In mapFromPairs and copyOfMap, one-entry results are immutable singleton
 * maps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapBuilders {
    public static HashMap hashMapOf(KeyValue... pairs) {
        int count = pairs.length;

        HashMap map = new HashMap(
                mapCapacity(count)
        );

        putPairs(map, pairs);

        return map;
    }

    /**
     * Chooses an initial capacity so that expectedSize entries fit under the default 0.75 load
     * factor without a rehash: 2 gives 3, 4 gives (int)(4 / 0.75 + 1) = 6, 12 gives 17, and any
     * size from 2^30 up gives Integer.MAX_VALUE.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }

        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Keeps pair order in a LinkedHashMap; when a key repeats, the later pair's value replaces the
     * earlier one.
     */
    public static Map mapOf(KeyValue... pairs) {
        if (pairs.length > 0) {
            int capacity =
                    mapCapacity(pairs.length);

            LinkedHashMap map = new LinkedHashMap(capacity);

            putPairs(map, pairs);

            return map;
        }

        return EmptyMapValue.INSTANCE;
    }

    public static LinkedHashMap linkedHashMapOf(KeyValue... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        putPairs(map, pairs);

        return map;
    }

    /**
     * Copies left first and then right, so on a shared key the value from right wins; left must be
     * non-null or getClass throws NullPointerException.
     */
    public static LinkedHashMap mergeMaps(Map left, Map right) {
        left.getClass();
        LinkedHashMap map = new LinkedHashMap(left);
        map.putAll(right);

        return map;
    }

    /**
     * Accepts any HashMap, LinkedHashMap included, and relies on put, so duplicate keys keep the
     * last value.
     */
    public static final void putPairs(HashMap dest, KeyValue[] pairs) {
        for (KeyValue pair : pairs) {
            dest.put(pair.key, pair.value);
        }
    }

    /**
     * Reads pairs in list order; the single-pair case returns an unmodifiable singleton map, so
     * writing to that result throws UnsupportedOperationException.
     */
    public static Map mapFromPairs(ArrayList pairs) {
        int size = pairs.size();

        if (size != 0) {
            if (size != 1) {
                int capacity = mapCapacity(pairs.size());

                LinkedHashMap map = new LinkedHashMap(capacity);
                int count = pairs.size();

                for (int i = 0; i < count; i++) {
                    KeyValue pair = (KeyValue) pairs.get(i);

                    map.put(pair.key, pair.value);
                }

                return map;
            }
            KeyValue pair = (KeyValue) pairs.get(0);

            pair.getClass();

            Object singletonValue = pair.value;

            Object singletonKey = pair.key;

            Map singleton = Collections.singletonMap(singletonKey, singletonValue);

            singleton.getClass();
            return singleton;
        }

        return EmptyMapValue.INSTANCE;
    }

    public static Map copyOfMap(Map map) {
        int size;

        Map copy;

        map.getClass();

        size = map.size();

        if (size != 0) {
            if (size != 1) {
                copy = new LinkedHashMap(map);

                return copy;
            }

            Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
            copy = Collections.singletonMap(entry.getKey(), entry.getValue());
            copy.getClass();
        } else {
            copy = EmptyMapValue.INSTANCE;
        }

        return copy;
    }
}
