package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class tr1 {
    public static Map c(i52... pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (i52 pair : pairs) {
            map.put(pair.g, pair.s);
        }
        return map;
    }
}
