/*
 * Decodes a one-frame event, whose payload must fit in the 15 bytes left after the header.
 */
package com.calnefen.drawinglib.data;

import android.util.Log;

public class EventPacket extends BasePacket {

    public static EventPacket parse(byte[] raw) {
        EventPacket packet = new EventPacket();
        int pos = parseHeader(packet, raw);
        if (packet.dataLength > DATA_MTU_LENGTH) {
            Log.e("Event", "parseData: Warning!! Event data length bigger than the data mtu size " + DATA_MTU_LENGTH);
            packet = null;
        } else if (packet.dataLength < 0 || raw.length - pos < packet.dataLength) {
            Log.e("Event", "parseData: Warning!! Event data length invalid " + packet.dataLength);
            packet = null;
        } else {
            byte[] temp = new byte[packet.dataLength];
            System.arraycopy(raw, pos, temp, 0, packet.dataLength);
            packet.data = temp;
        }
        return packet;
    }
}
