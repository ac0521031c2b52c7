/*
 * Copies four maps out of an hr2 builder into fresh HashMaps, so later puts or removals on the
 * builder's maps leave this registry unchanged; the entries themselves stay shared.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MatcherRegistry {

    public final HashMap constructorMap;

    public final HashMap fieldMap;

    public final HashMap methodMap;

    public final HashMap annotationMap;

    public MatcherRegistry(hr2 builder) {
        constructorMap = new HashMap((HashMap) builder.g);
        fieldMap = new HashMap((HashMap) builder.s);
        methodMap = new HashMap((HashMap) builder.t);
        annotationMap = new HashMap((HashMap) builder.u);
    }
}
