package unnamed;

/** Kotlin standard-library helper under the name the files use; hands on to kotlin-stdlib. */
public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
