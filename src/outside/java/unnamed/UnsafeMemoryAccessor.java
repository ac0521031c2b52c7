/*
 * MemoryAccessor backed by sun.misc.Unsafe. Floats and doubles are stored and read as their raw
 * int or long bit patterns, so 1.0 round-trips exactly. Byte and boolean stores, and boolean
 * reads, go through MemoryUtil helpers chosen by MemoryUtil.BIG_ENDIAN. Getters take (offset,
 * target) while setters take (target, offset).
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {

    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public double getDouble(long offset, Object target) {
        // Reads eight bytes as a long and reinterprets them, so the offset must point at a stored
        // double.
        return Double.longBitsToDouble(unsafe.getLong(target, offset));
    }

    @Override
    public float getFloat(long offset, Object target) {
        return Float.intBitsToFloat(unsafe.getInt(target, offset));
    }

    @Override
    public void putBoolean(Object target, long offset, boolean value) {
        if (MemoryUtil.BIG_ENDIAN) {
            // A boolean is stored as the byte 1 or 0.
            MemoryUtil.putByteBigEndian(target, offset, value ? (byte) 1 : (byte) 0);
        } else {
            MemoryUtil.putByteLittleEndian(target, offset, value ? (byte) 1 : (byte) 0);
        }
    }

    @Override
    public void putByte(Object target, long offset, byte value) {
        if (MemoryUtil.BIG_ENDIAN) {
            MemoryUtil.putByteBigEndian(target, offset, value);
        } else {
            MemoryUtil.putByteLittleEndian(target, offset, value);
        }
    }

    @Override
    public void putDouble(Object target, long offset, double d) {
        // doubleToLongBits collapses every NaN to one canonical bit pattern, so NaN payloads are
        // not preserved.
        unsafe.putLong(target, offset, Double.doubleToLongBits(d));
    }

    @Override
    public void putFloat(Object target, long offset, float f) {
        // floatToIntBits likewise stores every NaN as the canonical pattern.
        unsafe.putInt(target, offset, Float.floatToIntBits(f));
    }

    @Override
    public boolean getBoolean(long offset, Object target) {
        return MemoryUtil.BIG_ENDIAN
                ? MemoryUtil.getBooleanBigEndian(offset, target)
                : MemoryUtil.getBooleanLittleEndian(offset, target);
    }
}
