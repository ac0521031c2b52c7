package unnamed;

/** Stands in for Kotlin's Pair (`key to value`) under the names the files use. */
public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
