/*
 * Reassembles a payload that spans several frames, then expands it into fixed 10-byte records.
 * parse reads the first frame's header and keeps its payload bytes; appendChunk adds later frames
 * until receivedLength reaches dataLength, and getProgress reports how much has arrived.
 * createFullData then finds where records start by reading the two-byte value at offset 4.
 * buildFrames next rebuilds the stream, filling in the last four bytes of each 6-byte short entry
 * from the record before it.
 */
package com.calnefen.drawinglib.data;

import android.util.Log;

public class BigDataPacket extends BasePacket {
    public long startTime;
    public long endTime;
    /**
     * Counts the selectSegment calls that got past its length check; createFullData retries with
     * the other scanner only while this is at most 1.
     */
    int attemptCount = 0;
    /**
     * Set by selectSegment to the opposite of the scanner it used, so the retry in createFullData
     * picks the other one.
     */
    boolean useSkipMode = true;
    private int receivedLength = 0;

    public static BigDataPacket parse(byte[] raw) {
        BigDataPacket packet = new BigDataPacket();
        packet.startTime = System.currentTimeMillis();
        if (raw != null) {
            Log.e("BigData", "parseData: " + bytesToHex(raw));
        }
        int pos = parseHeader(packet, raw);
        if (packet.dataLength < 0) {
            Log.e("BigData", "parseData: invalid data length " + packet.dataLength);
            return null;
        }
        // The buffer is sized for the whole payload at once, and later chunks are written into it
        // at receivedLength. Example: totalLength 45 in a 20-byte first frame gives dataLength 40
        // and copies 15 bytes, leaving 25 for appendChunk.
        byte[] temp = new byte[packet.dataLength];
        int copyLength = Math.min(raw.length - pos, packet.dataLength);
        packet.receivedLength += copyLength;
        System.arraycopy(raw, pos, temp, 0, copyLength);
        packet.data = temp;
        return packet;
    }

    /**
     * Two zero-padded uppercase hex digits per byte, e.g. {0x0A, 0xFF} becomes "0AFF"; null
     * throws.
     */
    public static final String bytesToHex(byte[] b) {
        if (b == null) {
            throw new IllegalArgumentException(
                    "Argument b ( byte array ) is null! ");
        }

        String str = "";

        for (int i = 0; i < b.length; i++) {
            String tmp = Integer.toHexString(b[i] & 0xFF);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }

            str += tmp;
        }

        return str.toUpperCase();
    }

    public boolean appendChunk(byte[] chunk) {
        int remainLength;
        boolean isComplete = false;
        if (chunk == null || chunk.length == 0) {
            remainLength = dataLength - receivedLength;
            if (remainLength <= 0) {
                isComplete = true;
            }

            return isComplete;
        }

        remainLength = dataLength - receivedLength;
        // Copies only the bytes still missing, so chunk bytes past the end of the payload are
        // dropped and receivedLength never exceeds dataLength.
        if (remainLength <= chunk.length) {
            System.arraycopy(chunk, 0, data, receivedLength, remainLength);
            receivedLength += remainLength;
        } else {
            System.arraycopy(chunk, 0, data, receivedLength, chunk.length);
            receivedLength += chunk.length;
        }

        isComplete = isComplete();

        return isComplete;
    }

    public boolean isComplete() {
        if (dataLength == 0) {
            return false;
        }

        int remainLength = dataLength - receivedLength;
        return remainLength <= 0;
    }

    public void markEndTime() {
        endTime = System.currentTimeMillis();
    }

    public long getDuration() {
        return endTime - startTime;
    }

    /**
     * Returns the rebuilt records, the input itself when it is null or empty, or null when both
     * the first pass and the one retry fail. Exceptions, including index errors from short input,
     * are caught here and never reach the caller.
     */
    public byte[] createFullData(byte[] originData) {
        if (originData == null || originData.length == 0) {
            return originData;
        }

        byte[] pureRaw = null;
        try {
            pureRaw = selectSegment(originData);
            pureRaw = buildFrames(pureRaw);
        } catch (Throwable e) {
            Log.e("BigData", "createFullData: ", e);
            if (attemptCount <= 1) {
                try {
                    if (useSkipMode) {
                        pureRaw = findFirstSegmentStart(originData);
                    } else {
                        pureRaw = findSegmentStart(originData);
                    }
                    pureRaw = buildFrames(pureRaw);
                } catch (Throwable t) {
                    Log.e("BigData", "createFullData: ", t);
                    pureRaw = null;
                }
            } else {
                pureRaw = null;
            }
        }
        return pureRaw;
    }

    private byte[] selectSegment(byte[] originData) {

        byte[] segmetData;
        // Fewer than 6 bytes cannot hold the value at offset 4, so the data is returned as is
        // without counting an attempt; buildFrames then throws on it.
        if (originData.length < 6) {
            return originData;
        }

        attemptCount++;
        // A nonzero value in the first entry selects findFirstSegmentStart, which needs a zero
        // entry before a nonzero one; otherwise findSegmentStart takes the first nonzero entry.
        int pValue = readPValue(originData);
        if (pValue > 0) {
            useSkipMode = false;
            segmetData = findFirstSegmentStart(originData);
        } else {
            useSkipMode = true;
            segmetData = findSegmentStart(originData);
        }

        return segmetData;
    }

    byte[] buildFrames(byte[] pureRaw) {

        if (pureRaw == null || pureRaw.length == 0) {
            return null;
        }

        //add tail frame maybe, so need add 1
        int len = (int) (pureRaw.length / 6.0f + 1) * 10;
        byte[] frames = new byte[len];
        byte[] segmentData = new byte[10];
        byte[] fixedBytes = new byte[4];
        byte[] pValue = new byte[2];

        // The first record is always read as a full 10 bytes: bytes 4-5 hold its value and bytes
        // 6-9 are the base for later short entries. Input shorter than 10 bytes throws here.
        System.arraycopy(pureRaw, 0, segmentData, 0, 10);
        System.arraycopy(segmentData, 4, pValue, 0, pValue.length);
        System.arraycopy(segmentData, 6, fixedBytes, 0, fixedBytes.length);
        int lastValue = ByteUtils.readUnsignedShort(pValue);

        int fullDataPos = 0;
        int originDataPos = 0;
        System.arraycopy(segmentData, 0, frames, fullDataPos, 10);
        fullDataPos += 10;
        originDataPos += 10;

        while (originDataPos < pureRaw.length) {

            int ligitSize = pureRaw.length - originDataPos;
            if (ligitSize >= 10) {
                System.arraycopy(pureRaw, originDataPos, segmentData, 0, 10);
            } else {
                System.arraycopy(pureRaw, originDataPos, segmentData, 0, ligitSize);
            }

            int curPValue = readPValue(segmentData);

            Log.e("BigData", "createFullData: pValue = " + curPValue);

            // A full record is recognised only when a nonzero value follows a zero one; every
            // other entry is read as 6 bytes, keeping bytes 0-5 from the input.
            if (curPValue > 0 && lastValue <= 0) {
                // a full 10-byte frame: take its fixed bytes as the new base
                originDataPos += 10;
                lastValue = curPValue;
                System.arraycopy(segmentData, 6, fixedBytes, 0, fixedBytes.length);
                System.arraycopy(segmentData, 0, frames, fullDataPos, 10);
                fullDataPos += 10;
            } else {
                // a 6-byte entry: append the previous fixed bytes advanced by 8
                lastValue = curPValue;
                originDataPos += 6;
                fixedBytes = extendLength(fixedBytes);
                System.arraycopy(fixedBytes, 0, segmentData, 6, fixedBytes.length);
                System.arraycopy(segmentData, 0, frames, fullDataPos, 10);
                fullDataPos += 10;
            }
        }

        if (fullDataPos > len) {
            return null;
        }

        // Replaces the packet's data field, so after a successful createFullData the packet holds
        // the expanded records instead of the raw payload.
        data = new byte[fullDataPos];
        System.arraycopy(frames, 0, data, 0, data.length);
        return data;
    }

    /**
     * Checks the value at offsets 4, 10, 16, … and returns the input from the start of the first
     * nonzero entry that follows a zero entry. Example: values 5, 0, 7 at offsets 4, 10, 16 return
     * the slice from offset 12. Returns null if there is no such entry.
     */
    private byte[] findFirstSegmentStart(byte[] origin) {
        int position;
        int pDataPos = 2;
        boolean hasZDataBefore = false;
        byte[] pData;
        for (position = 4; position < origin.length; position += 6) {
            pData = new byte[pDataPos];
            System.arraycopy(origin, position, pData, 0, pDataPos);
            int pValue = ByteUtils.readUnsignedShort(pData);
            if (pValue == 0) {
                hasZDataBefore = true;
            } else if (pValue > 0 && hasZDataBefore) {
                position -= 4;
                break;
            }
        }

        if (position >= origin.length) {
            return null;
        }

        pData = new byte[origin.length - position];
        System.arraycopy(origin, position, pData, 0, pData.length);
        return pData;
    }

    /**
     * Uses the same stride but takes the first nonzero entry. If none is found, the loop stops at
     * or past the end: past it gives null, and exactly at it gives an empty array, which
     * buildFrames turns into null.
     */
    private byte[] findSegmentStart(byte[] origin) {
        int position;
        int pDataPos = 2;
        byte[] pData;
        for (position = 4; position < origin.length; position += 6) {
            pData = new byte[pDataPos];
            System.arraycopy(origin, position, pData, 0, pDataPos);
            int pValue = ByteUtils.readUnsignedShort(pData);
            if (pValue > 0) {
                position -= 4;
                break;
            }
        }

        if (origin.length < position) {
            return null;
        }

        pData = new byte[origin.length - position];
        System.arraycopy(origin, position, pData, 0, pData.length);
        return pData;
    }

    private int readPValue(byte[] data) {
        int pValueStart = 4;
        int pValueLen = 2;
        byte[] pData = new byte[pValueLen];
        System.arraycopy(data, pValueStart, pData, 0, pValueLen);
        return ByteUtils.readUnsignedShort(pData);
    }

    /**
     * Reads the four bytes as an unsigned big-endian number, adds 8 and writes it back truncated
     * to 32 bits, e.g. 00 00 00 10 becomes 00 00 00 18.
     */
    private byte[] extendLength(byte[] origin) {

        long len = ByteUtils.readUnsignedInt(origin);
        len += 8;
        return ByteUtils.intToBytes((int) len);
    }

    public int getProgress() {
        // 100 once receivedLength reaches dataLength, otherwise the percentage rounded down, e.g.
        // 15 of 40 bytes gives 37.
        if (receivedLength - dataLength >= 0) {
            return 100;
        } else {
            return (int) ((0.0f + receivedLength) / dataLength * 100);
        }
    }

    public int getReceivedLength() {
        return receivedLength;
    }
}
