/*
 * Big-endian conversions between bytes and unsigned numbers, used by the packet classes.
 */
package com.calnefen.drawinglib.data;

public class ByteUtils {

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    public static int readUnsignedShort(byte[] bs) {
        // Example: {0x12, 0x34} gives 0x1234 = 4660; only the first two bytes are read.
        int short1 = bs[1] & 0xff;
        int short0 = (bs[0] << 8) & 0xff00;
        return short1 | short0;
    }

    public static long readUnsignedInt(byte[] bs) {
        long int3 = bs[3] & 0xff;
        long int2 = (bs[2] << 8) & 0xff00;
        long int1 = (bs[1] << 16) & 0xff0000;
        long int0 = (bs[0] << 24) & 0xff000000;
        // The top byte is shifted as an int, which can go negative and sign-extend when widened;
        // the final mask keeps the result in 0..4294967295.
        return (int0 | int1 | int2 | int3) & 0xffffffffL;
    }

    public static byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        result[0] = (byte) ((value >> 24) & 0xFF);
        result[1] = (byte) ((value >> 16) & 0xFF);
        result[2] = (byte) ((value >> 8) & 0xFF);
        result[3] = (byte) (value & 0xFF);
        return result;
    }
}
