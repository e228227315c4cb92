/*
 * Builds an outgoing frame from a command byte, a four-byte big-endian total length that counts
 * the header, and then the payload. This is the same layout parseHeader reads back.
 */
package com.calnefen.drawinglib.data;

public class CommandPacket extends BasePacket {

    private int sequence = -1;
    private int signalValue = -10000;
    private String label = "";


    public void setLabel(String label) {
        this.label = label;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSignalValue() {
        return signalValue;
    }

    public void setSignalValue(int signalValue) {
        this.signalValue = signalValue;
    }

    public byte[] toBytes() {
        // Five header bytes plus the payload; e.g. a 3-byte payload gives len 8 and the bytes cmd,
        // 00 00 00 08, then the payload.
        int len = 1 + 4;
        if (data != null) {
            len += data.length;
        }
        byte[] result = new byte[len];
        int destPos = 0;
        // Only the low eight bits are written, so a command stored as a negative int from
        // setCommand's byte comes out as the original byte.
        result[0] = (byte) command;
        destPos += 1;
        byte[] sizeBytes = ByteUtils.intToBytes(len);
        System.arraycopy(sizeBytes, 0, result, destPos, sizeBytes.length);
        destPos += sizeBytes.length;
        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, result, destPos, data.length);
        }
        return result;
    }


    public static class Builder {

        CommandPacket packet = new CommandPacket();

        /**
         * Returns the same packet each time, so later setter calls also change packets already
         * built.
         */
        public CommandPacket build() {
            return packet;
        }

        public Builder setCommand(byte cmd) {
            packet.command = cmd;
            return this;
        }

        public Builder setData(byte[] data) {
            packet.data = data;
            return this;
        }

    }
}
