package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * This is a list of primitive ints. Only the first `size` slots of `values` are meaningful, and
 * mutation is gated by ensureMutable.
 */
public final class IntArrayList extends ProtoListBase implements RandomAccess, IntList {
    /**
     * This instance is shared and immutable, so every write to it fails ensureMutable.
     */
    public static final IntArrayList EMPTY = new IntArrayList(new int[0], 0, false);
    public int[] values;
    public int size;

    /**
     * The array is adopted, not copied, and `i` must not exceed its length.
     */
    public IntArrayList(int[] array, int i, boolean z) {
        super(z);
        this.values = array;
        this.size = i;
    }

    @Override
    public final void add(int i, Object obj) {
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        // An index equal to size is allowed and appends.
        if (i >= 0) {
            int i3 = this.size;
            if (i <= i3) {
                int i4 = i + 1;
                int[] array = this.values;
                if (i3 < array.length) {
                    System.arraycopy(array, i, array, i4, i3 - i);
                } else {
                    // Grow by roughly half when full.
                    int[] grown = new int[((i3 * 3) / 2) + 1];
                    // The copy is done in two pieces so that slot i is left free for the new
                    // value.
                    System.arraycopy(array, 0, grown, 0, i);
                    System.arraycopy(this.values, i, grown, i4, this.size - i);
                    this.values = grown;
                }
                this.values[i] = intValue;
                this.size++;
                modCount++;
                return;
            }
        }
        Bounds.fail(MessageText.join(i, this.size, "Index:", ", Size:"));
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        Charset charset = ProtoInternals.UTF_8;
        collection.getClass();
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList intArrayList = (IntArrayList) collection;
        int i = intArrayList.size;
        if (i == 0) {
            return false;
        }
        int i2 = this.size;
        // An int overflow of the combined size is reported as OutOfMemoryError.
        if (Integer.MAX_VALUE - i2 < i) {
            throw new OutOfMemoryError();
        }
        int i3 = i2 + i;
        int[] array = this.values;
        if (i3 > array.length) {
            // The array grows to exactly the needed length, with no spare room.
            this.values = Arrays.copyOf(array, i3);
        }
        System.arraycopy(intArrayList.values, 0, this.values, this.size, intArrayList.size);
        this.size = i3;
        modCount++;
        return true;
    }

    @Override
    public final ProtoList mutableCopyWithCapacity(int i) {
        if (i >= this.size) {
            return new IntArrayList(Arrays.copyOf(this.values, i), this.size, true);
        }
        ArgumentFailure.raise();
        return null;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntArrayList)) {
            return super.equals(obj);
        }
        IntArrayList intArrayList = (IntArrayList) obj;
        if (this.size != intArrayList.size) {
            return false;
        }
        int[] otherValues = intArrayList.values;
        for (int i = 0; i < this.size; i++) {
            if (this.values[i] != otherValues[i]) {
                return false;
            }
        }
        return true;
    }

    public final int getInt(int i) {
        ensureIndexInRange(i);
        return this.values[i];
    }

    public final void addInt(int i) {
        ensureMutable();
        int i2 = this.size;
        int[] array = this.values;
        if (i2 == array.length) {
            int[] grown = new int[((i2 * 3) / 2) + 1];
            System.arraycopy(array, 0, grown, 0, i2);
            this.values = grown;
        }
        this.values[this.size++] = i;
    }

    @Override
    public final Object get(int i) {
        ensureIndexInRange(i);
        return Integer.valueOf(this.values[i]);
    }

    public final void ensureIndexInRange(int i) {
        if (i >= 0 && i < this.size) {
            return;
        }
        Bounds.fail(MessageText.join(i, this.size, "Index:", ", Size:"));
    }

    /**
     * This follows the List.hashCode formula with the raw int value, so it matches equal Lists of
     * Integer.
     */
    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            i = (i * 31) + this.values[i2];
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        // Null and non-Integer values are never found.
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int intValue = ((Integer) obj).intValue();
        int i = this.size;
        for (int i2 = 0; i2 < i; i2++) {
            if (this.values[i2] == intValue) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        ensureIndexInRange(i);
        int[] array = this.values;
        int i2 = array[i];
        int i3 = this.size;
        if (i < i3 - 1) {
            System.arraycopy(array, i + 1, array, i, (i3 - i) - 1);
        }
        this.size--;
        modCount++;
        return Integer.valueOf(i2);
    }

    @Override
    public final void removeRange(int i, int i2) {
        ensureMutable();
        if (i2 >= i) {
            int[] array = this.values;
            // The tail moves down over [i, i2). With i == i2 nothing moves, but the change is
            // still counted.
            System.arraycopy(array, i2, array, i, this.size - i2);
            this.size -= i2 - i;
            modCount++;
            return;
        }
        Bounds.fail("toIndex < fromIndex");
    }

    @Override
    public final Object set(int i, Object obj) {
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        ensureIndexInRange(i);
        int[] array = this.values;
        int i2 = array[i];
        array[i] = intValue;
        return Integer.valueOf(i2);
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean add(Object obj) {
        addInt(((Integer) obj).intValue());
        return true;
    }
}
