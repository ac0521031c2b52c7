package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

/** Kotlin's map helpers under the names the code uses: plus (merge) and mapOf (ofPairs). */
public final class MapSupport {
    private MapSupport() {
    }

    public static Map merge(Map first, Map second) {
        return MapsKt.plus(first, second);
    }

    public static Map ofPairs(KeyValue... pairs) {
        Map map = new LinkedHashMap();
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
