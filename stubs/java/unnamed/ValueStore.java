package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** A library copy's value store (a concurrent map). */
public final class ValueStore extends ConcurrentHashMap<Object, Object> {
}
