/*
 * Keeps long keys in a keys array beside a parallel values array, of which only the first size
 * slots are live. A slot whose value is the dr1.b marker counts as empty; needsCompaction says
 * such markers may be present, and put and toString squeeze them out before relying on positions.
 * put overwrites an existing key, reuses a marker slot at the insertion point, or shifts later
 * entries up one, growing both arrays when full.
 */
package unnamed;

import java.util.Arrays;

public final class LongSparseArray implements Cloneable {
    public boolean needsCompaction;
    public long[] keys;
    public Object[] values;
    public int size;

    /**
     * A non-negative result from ia0.b is the slot of an existing key, which is overwritten; a
     * negative one is taken as the complement of the insertion index.
     */
    public final void put(long key, Object value) {
        int found = ia0.b(this.keys, this.size, key);
        if (found >= 0) {
            this.values[found] = value;
            return;
        }
        int index = ~found;
        Object deleted = dr1.b;
        // If the slot at the insertion point holds the marker, the new pair takes it over with no
        // shifting or growth.
        if (index < this.size && this.values[index] == deleted) {
            this.keys[index] = key;
            this.values[index] = value;
            return;
        }
        // Compaction runs only when markers may exist and the arrays are full, since squeezing
        // them out can free room and avoid growing.
        if (this.needsCompaction) {
            int count = this.size;
            if (count >= this.keys.length) {
                Object[] valueArray = this.values;
                int kept = 0;
                for (int i = 0; i < count; i++) {
                    Object current = valueArray[i];
                    if (current != deleted) {
                        // Example: values a, marker, b with size 3 become a, b with size 2; the
                        // vacated slot is nulled so it keeps no stale reference.
                        if (i != kept) {
                            long[] keyArray = this.keys;
                            keyArray[kept] = keyArray[i];
                            valueArray[kept] = current;
                            valueArray[i] = null;
                        }
                        kept++;
                    }
                }
                this.needsCompaction = false;
                this.size = kept;
                // The index is looked up again because compaction moved entries and the earlier
                // insertion point no longer matches.
                index = ~ia0.b(this.keys, kept, key);
            }
        }
        int currentSize = this.size;
        if (currentSize >= this.keys.length) {
            // New capacity is the smallest (1 << shift) - 12 for shift 4..31 that fits size + 1
            // longs, divided by 8. Example: size 8 gives 72 bytes; 4, 20 and 52 are too small, 116
            // fits, so capacity becomes 14. From empty arrays, 8 bytes rounds up to 20, giving
            // capacity 2.
            int byteCount = (currentSize + 1) * 8;
            int shift = 4;
            while (true) {
                if (shift >= 32) {
                    break;
                }
                int candidate = (1 << shift) - 12;
                if (byteCount <= candidate) {
                    byteCount = candidate;
                    break;
                }
                shift++;
            }
            int newCapacity = byteCount / 8;
            this.keys = Arrays.copyOf(this.keys, newCapacity);
            this.values = Arrays.copyOf(this.values, newCapacity);
        }
        // Entries from index to the end move up one slot to open room at index; nothing moves when
        // appending at the end.
        int moved = this.size - index;
        if (moved != 0) {
            long[] keyArray = this.keys;
            System.arraycopy(keyArray, index, keyArray, index + 1, moved);
            Object[] valueArray = this.values;
            vb.f(index + 1, index, this.size, valueArray, valueArray);
        }
        this.keys[index] = key;
        this.values[index] = value;
        this.size++;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        Object clone = super.clone();
        LongSparseArray longSparseArray = (LongSparseArray) clone;
        // Copying both arrays keeps later puts on either map from writing into the other's
        // storage; the stored values themselves are shared.
        longSparseArray.keys = this.keys.clone();
        longSparseArray.values = this.values.clone();
        return longSparseArray;
    }

    @Override
    public final String toString() {
        Object deleted = dr1.b;
        // Compacting first makes size the live entry count, so an empty or all-marker map prints
        // {}.
        if (this.needsCompaction) {
            int count = this.size;
            long[] keyArray = this.keys;
            Object[] valueArray = this.values;
            int kept = 0;
            for (int i = 0; i < count; i++) {
                Object current = valueArray[i];
                if (current != deleted) {
                    if (i != kept) {
                        keyArray[kept] = keyArray[i];
                        valueArray[kept] = current;
                        valueArray[i] = null;
                    }
                    kept++;
                }
            }
            this.needsCompaction = false;
            this.size = kept;
        }
        if (this.size <= 0) {
            return "{}";
        }
        // The capacity is only an initial size for the builder; the output is {k=v, k=v} in array
        // order.
        int capacity = this.size * 28;
        StringBuilder sb = new StringBuilder(capacity);
        sb.append('{');
        int entryCount = this.size;
        int index = 0;
        while (index < entryCount) {
            if (index > 0) {
                sb.append(", ");
            }
            if (index < 0 || index >= this.size) {
                LibraryLog.n(Errors.m(index, "Expected index to be within 0..size()-1, but was "));
                return null;
            }
            if (this.needsCompaction) {
                int count = this.size;
                long[] keyArray = this.keys;
                Object[] valueArray = this.values;
                int kept = 0;
                for (int i = 0; i < count; i++) {
                    Object current = valueArray[i];
                    if (current != deleted) {
                        if (i != kept) {
                            keyArray[kept] = keyArray[i];
                            valueArray[kept] = current;
                            valueArray[i] = null;
                        }
                        kept++;
                    }
                }
                this.needsCompaction = false;
                this.size = kept;
            }
            sb.append(this.keys[index]);
            sb.append('=');
            Object value;
            if (index < 0 || index >= this.size) {
                LibraryLog.n(Errors.m(index, "Expected index to be within 0..size()-1, but was "));
                value = null;
            } else {
                if (this.needsCompaction) {
                    int count = this.size;
                    long[] keyArray = this.keys;
                    Object[] valueArray = this.values;
                    int kept = 0;
                    for (int i = 0; i < count; i++) {
                        Object current = valueArray[i];
                        if (current != deleted) {
                            if (i != kept) {
                                keyArray[kept] = keyArray[i];
                                valueArray[kept] = current;
                                valueArray[i] = null;
                            }
                            kept++;
                        }
                    }
                    this.needsCompaction = false;
                    this.size = kept;
                }
                value = this.values[index];
            }
            // A value that is this map prints as (this Map) rather than recursing into its own
            // toString.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
            index++;
        }
        sb.append('}');
        return sb.toString();
    }
}
