package unnamed;

import java.util.Objects;

/** Stand-in for kotlin.Pair under the name the code uses: a key and its value, equal when both are. */
public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyValue && Objects.equals(key, ((KeyValue) o).key) && Objects.equals(value, ((KeyValue) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key) * 31 + Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "(" + key + ", " + value + ")";
    }
}
