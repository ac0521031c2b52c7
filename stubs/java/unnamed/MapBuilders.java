package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for Kotlin's mapOf(pairs) and map plus map; hands on to LinkedHashMap as they do. */
public final class MapBuilders {
    private MapBuilders() {
    }

    public static LinkedHashMap mapOf(KeyValue[] pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }

    public static LinkedHashMap mergeMaps(Map first, Map second) {
        LinkedHashMap map = new LinkedHashMap(first);
        map.putAll(second);
        return map;
    }
}
