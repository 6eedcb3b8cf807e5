/*
 * Reads and writes primitives at raw offsets through the base class's Unsafe-backed accessors.
 * Booleans and bytes go through UnsafeUtil helpers chosen by its bigEndian flag. Doubles and
 * floats are stored as their IEEE bit patterns through putLong and putInt and read back with
 * getLong and getInt.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessorBase {

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        if (UnsafeUtil.bigEndian) {
            // True is stored as the byte 1 and false as 0.
            UnsafeUtil.putByteBigEndian(target, offset, value ? (byte) 1 : 0);
        } else {
            UnsafeUtil.putByteLittleEndian(target, offset, value ? (byte) 1 : 0);
        }
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        return UnsafeUtil.bigEndian ? UnsafeUtil.getBooleanBigEndian(target, offset) : UnsafeUtil.getBooleanLittleEndian(target, offset);
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        if (UnsafeUtil.bigEndian) {
            UnsafeUtil.putByteBigEndian(target, offset, value);
        } else {
            UnsafeUtil.putByteLittleEndian(target, offset, value);
        }
    }

    @Override
    public final double getDouble(Object target, long offset) {
        // The reader must use the same offset and width as putDouble, since the eight bytes are
        // reinterpreted as they are.
        return Double.longBitsToDouble(getLong(target, offset));
    }

    @Override
    public final float getFloat(Object target, long offset) {
        return Float.intBitsToFloat(getInt(target, offset));
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        putLong(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        putInt(target, offset, Float.floatToIntBits(value));
    }

    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe, 0);
    }
}
