/*
 * Memory accessor over sun.misc.Unsafe that stores floats and doubles as their raw int and long
 * bits and reads them back the same way. For booleans, the offset is rounded down to a multiple of
 * 4 and the byte is shifted in or out of that int, with the shift set by byte order.
 */
package app.common;

import ads_mobile_sdk.MemoryAccessor;
import ads_mobile_sdk.UnsafeAccess;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final void putFloat(Object obj, long offset, float value) {
        putInt(Float.floatToIntBits(value), offset, obj);
    }

    @Override
    public final void putDouble(Object obj, long offset, double value) {
        putLong(obj, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final float getFloat(Object obj, long offset) {
        return Float.intBitsToFloat(getInt(obj, offset));
    }

    @Override
    public final double getDouble(Object obj, long offset) {
        return Double.longBitsToDouble(getLong(obj, offset));
    }

    @Override
    public final boolean isSupported() {
        return super.isSupported();
    }

    // Booleans are read as one byte out of the aligned int word that holds them.
    @Override
    public final boolean getBoolean(Object obj, long offset) {
        // For offset 6 the word sits at 4; little-endian shifts by (6 & 3) * 8 = 16, while
        // big-endian shifts by (~6 & 3) * 8 = 8.
        if (UnsafeAccess.isBigEndian) {
            return (byte) (UnsafeAccess.accessor.getInt(obj, (-4) & offset) >>> ((int) (((~offset) & 3) << 3)) & 255) != 0;
        }
        return (byte) (UnsafeAccess.accessor.getInt(obj, (-4) & offset) >>> ((int) ((offset & 3) << 3)) & 255) != 0;
    }

    @Override
    public final void putBoolean(Object obj, long offset, boolean value) {
        if (UnsafeAccess.isBigEndian) {
            long wordOffset = (-4) & offset;
            MemoryAccessor accessor = UnsafeAccess.accessor;
            int word = accessor.getInt(obj, wordOffset);
            int shift = ((~((int) offset)) & 3) << 3;
            // Masking with ~(255 << shift) clears only the target byte, so the other three bytes
            // of the word are written back unchanged.
            accessor.putInt(((byte) (value ? 1 : 0) & 255) << shift | ~(255 << shift) & word, wordOffset, obj);
        } else {
            long wordOffset = (-4) & offset;
            MemoryAccessor accessor = UnsafeAccess.accessor;
            int word = accessor.getInt(obj, wordOffset);
            int shift = (((int) offset) & 3) << 3;
            accessor.putInt(((byte) (value ? 1 : 0) & 255) << shift | ~(255 << shift) & word, wordOffset, obj);
        }
    }
}
