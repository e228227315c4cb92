/*
 * Describes the shared frame header: one command byte, then a four-byte big-endian total length
 * that counts the header itself, so the payload is totalLength minus five. parseHeader fills these
 * fields for the subclasses that decode incoming bytes.
 */
package com.calnefen.drawinglib.data;

public class BasePacket {

    /**
     * Control protocol data frame length
     */
    public static final int MTU_LENGTH = 20;

    /**
     * Command length
     */
    public static final int CMD_LENGTH = 1;

    /**
     * Total data length
     */
    public static final int TOTAL_SIZE_LENGTH = 4;

    /**
     * 20 - 1 - 4 leaves 15 payload bytes in a single frame after the header.
     */
    public static final int DATA_MTU_LENGTH = MTU_LENGTH - CMD_LENGTH - TOTAL_SIZE_LENGTH;

    /**
     * Sized 20 - 15 = 5, exactly the header that parseHeader copies in byte for byte.
     */
    public byte[] heads = new byte[MTU_LENGTH - DATA_MTU_LENGTH];

    public int command;

    /**
     * Command + data total length + data
     */
    public int totalLength;

    /**
     * Data length, removing command length and total data length
     */
    public int dataLength;
    public byte[] data;
    public int dataType;

    /*
     * Parse data length, command, and length
     * @param packet
     * @param data
     * @return the length of Head
     */
    protected static int parseHeader(BasePacket packet, byte[] data) {
        // This is returned even for rejected input; in that case dataLength = -1 tells callers to
        // discard the packet.
        int headerLength = 5;
        if (data == null || data.length < headerLength) {
            packet.totalLength = 0;
            packet.dataLength = -1;
            return headerLength;
        }
        System.arraycopy(data, 0, packet.heads, 0, packet.heads.length);
        // 1byte command
        packet.command = ByteUtils.toUnsignedInt(data[0]);
        // 4byte Data total length
        byte[] temp = new byte[4];
        System.arraycopy(data, 1, temp, 0, 4);
        // The unsigned value is cast to int, so a total above Integer.MAX_VALUE turns negative
        // and, like any total under 5, gives a negative dataLength. Example: bytes 01 00 00 00 0C
        // give command 1, totalLength 12, dataLength 7.
        packet.totalLength = (int) ByteUtils.readUnsignedInt(temp);
        packet.dataLength = packet.totalLength - CMD_LENGTH - TOTAL_SIZE_LENGTH;

        return headerLength;
    }
}
