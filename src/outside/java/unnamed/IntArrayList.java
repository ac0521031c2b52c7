/*
 * Holds ints unboxed in values. Only the first size slots are elements, and the rest is spare
 * capacity. Mutators call ensureMutable first. add at an index, addAll, remove and removeRange
 * also increment modCount. Reads check indexes against size, not array length. Boxed List methods
 * unbox Integer arguments, and addAll and equals take a direct array path when the other side is
 * also an IntArrayList.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList extends ProtoListBase implements RandomAccess, IntList {
    /**
     * Shared immutable empty list with a zero-length backing array.
     */
    public static final IntArrayList EMPTY = new IntArrayList(new int[0], 0, false);
    public int[] values;
    public int size;

    /**
     * The array is adopted, not copied, and `size` must not exceed its length.
     */
    public IntArrayList(int[] array, int size, boolean isMutable) {
        super(isMutable);
        this.values = array;
        this.size = size;
    }

    @Override
    public final void add(int i, Object obj) {
        // Unboxing runs before the mutability check, so a null element throws NullPointerException
        // first.
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        // Valid insertion indexes run from 0 to size inclusive, and anything else reaches
        // Bounds.fail.
        if (i >= 0) {
            int currentSize = this.size;
            if (i <= currentSize) {
                int next = i + 1;
                int[] array = this.values;
                if (currentSize < array.length) {
                    // There is spare room, so the tail shifts right by one in place to free slot
                    // i.
                    System.arraycopy(array, i, array, next, currentSize - i);
                } else {
                    // Grow by roughly half when full.
                    int[] grown = new int[((currentSize * 3) / 2) + 1];
                    // The head and tail are copied around slot i into the larger array. Example: a
                    // full list of size 4 grows to length 7.
                    System.arraycopy(array, 0, grown, 0, i);
                    System.arraycopy(this.values, i, grown, next, this.size - i);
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
        // Throws NullPointerException for a null collection.
        collection.getClass();
        if (!(collection instanceof IntArrayList)) {
            // Other collections go element by element through the superclass.
            return super.addAll(collection);
        }
        IntArrayList intArrayList = (IntArrayList) collection;
        int addedSize = intArrayList.size;
        if (addedSize == 0) {
            // Adding an empty list reports no change and leaves modCount alone.
            return false;
        }
        int currentSize = this.size;
        // Guards the int sum. Example: size Integer.MAX_VALUE - 1 plus 2 elements throws
        // OutOfMemoryError instead of overflowing.
        if (Integer.MAX_VALUE - currentSize < addedSize) {
            throw new OutOfMemoryError();
        }
        int newSize = currentSize + addedSize;
        int[] array = this.values;
        if (newSize > array.length) {
            // Grows to exactly the new size, with no spare slots.
            this.values = Arrays.copyOf(array, newSize);
        }
        System.arraycopy(intArrayList.values, 0, this.values, this.size, intArrayList.size);
        this.size = newSize;
        modCount++;
        return true;
    }

    @Override
    public final ProtoList mutableCopyWithCapacity(int capacity) {
        if (capacity >= this.size) {
            // The copy has capacity slots and keeps the current size, so capacity minus size slots
            // are free.
            return new IntArrayList(Arrays.copyOf(this.values, capacity), this.size, true);
        }
        // A capacity below the current size goes to ArgumentFailure.raise.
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
            // Other lists are compared element by element through the superclass.
            return super.equals(obj);
        }
        IntArrayList intArrayList = (IntArrayList) obj;
        if (this.size != intArrayList.size) {
            return false;
        }
        int[] otherValues = intArrayList.values;
        // Only the first size slots are compared, so spare capacity never affects equality.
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

    public final void addInt(int value) {
        ensureMutable();
        int currentSize = this.size;
        int[] array = this.values;
        if (currentSize == array.length) {
            // Growth is size*3/2+1. Example: 0 grows to 1, and 10 grows to 16.
            int[] grown = new int[((currentSize * 3) / 2) + 1];
            System.arraycopy(array, 0, grown, 0, currentSize);
            this.values = grown;
        }
        this.values[this.size++] = value;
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

    @Override
    public final int hashCode() {
        int result = 1;
        for (int i = 0; i < this.size; i++) {
            // This is the List hash formula, and since an Integer's hash is its value, the result
            // matches other lists holding the same ints.
            result = (result * 31) + this.values[i];
        }
        return result;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Integer)) {
            // Non-Integer arguments never match. For example, a Long 1 is not found even when 1 is
            // stored.
            return -1;
        }
        int intValue = ((Integer) obj).intValue();
        int currentSize = this.size;
        for (int i = 0; i < currentSize; i++) {
            if (this.values[i] == intValue) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        ensureIndexInRange(i);
        int[] array = this.values;
        int removed = array[i];
        int currentSize = this.size;
        // Removing the last element needs no shift.
        if (i < currentSize - 1) {
            System.arraycopy(array, i + 1, array, i, (currentSize - i) - 1);
        }
        this.size--;
        modCount++;
        return Integer.valueOf(removed);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        if (toIndex >= fromIndex) {
            int[] array = this.values;
            // The tail moves down over the range. With equal indices nothing moves, but the change is
            // still counted.
            System.arraycopy(array, toIndex, array, fromIndex, this.size - toIndex);
            this.size -= toIndex - fromIndex;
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
        int previous = array[i];
        // Overwrites in place without changing size or modCount.
        array[i] = intValue;
        return Integer.valueOf(previous);
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean add(Object obj) {
        // Appending always changes the list, so this returns true.
        addInt(((Integer) obj).intValue());
        return true;
    }
}
