package com.calnefen.drawinglib.data;

/**
 * One pen sample as the pad sends it: 10 bytes, big-endian unsigned x (2), y (2), pressure (2)
 * and the pad's time stamp (4).
 */
public class PointData {

    public static final int POINT_LENGTH = 10;

    public static class Point {
        public int x;
        public int y;
        public int pressure;
        public long time;
    }

    /**
     * The first point in data, or null when data is shorter than one point.
     */
    public static Point parseData(byte[] data) {
        if (data == null || data.length < POINT_LENGTH) {
            return null;
        }
        Point point = new Point();
        point.x = ByteUtils.readUnsignedShort(new byte[]{data[0], data[1]});
        point.y = ByteUtils.readUnsignedShort(new byte[]{data[2], data[3]});
        point.pressure = ByteUtils.readUnsignedShort(new byte[]{data[4], data[5]});
        point.time = ByteUtils.readUnsignedInt(new byte[]{data[6], data[7], data[8], data[9]});
        return point;
    }
}
