package unnamed;

/** Kotlin's Pair as the code uses it: a key and a value for the map builders. */
public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
