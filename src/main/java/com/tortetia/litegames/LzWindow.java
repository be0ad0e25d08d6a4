package com.tortetia.litegames;

import java.io.DataInputStream;
import java.io.IOException;

import org.tukaani.xz.CorruptedInputException;

/**
 * Dictionary buffer of an LZ decoder.
 */
public final class LzWindow {
    /**
     * Buffer capacity; positions wrap to 0 once they reach this value.
     */
    private final int dictSize;
    private final byte[] buf;
    /**
     * Bytes in [flushPos, pos) are decoded but not yet returned by drain().
     */
    private int flushPos = 0;
    private int pos = 0;     // The actual position
    /**
     * Grows up to dictSize and never shrinks until reset(); matches may only reach back this far.
     */
    private int filled = 0;  // Amount of bytes actually filled
    /**
     * Write bound for copyMatch(); never above dictSize.
     */
    private int limit = 0;

    // Match bytes still to be copied once more output space is available.
    private int pendingLen = 0;
    private int pendingDist = 0;

    /**
     * Only the last dictSize bytes of a preset dictionary are kept.
     */
    public LzWindow(int dictSize, byte[] presetDict, org.tukaani.xz.ArrayCache arrayCache) {
        this.dictSize = dictSize;
        this.buf = arrayCache.getByteArray(dictSize, false);

        if (presetDict != null) {
            pos = Math.min(presetDict.length, dictSize);
            filled = pos;
            // The preset bytes can be referenced by matches but are never drained as output.
            flushPos = pos;
            System.arraycopy(presetDict, presetDict.length - pos,
                    buf, 0, pos);
        }
    }

    public void fillFrom(DataInputStream data, int len) throws IOException {
        // Stops at the end of the buffer; the caller must read the remainder after a drain wraps
        // pos.
        len = Math.min(dictSize - pos, len);
        data.readFully(buf, pos, len);
        pos += len;
        if (filled < pos)
            filled = pos;
    }

    public int drain(byte[] out, int outOff) {
        // Must be read before pos wraps below, or the count would be wrong.
        int readLen = pos;
        int readLen2 = flushPos;
        readLen = readLen - readLen2;

        // Wrap the position to the beginning of the buffer.
        if (pos == dictSize)
            pos = 0;

        System.arraycopy(buf, readLen2,
                out, outOff, readLen);

        flushPos = pos;
        return readLen;
    }

    /**
     * dist 0 is the most recently written byte; dist at or past pos reads from the buffer end.
     */
    public int getByte(int dist) {
        int offset = pos - dist - 1;
        if (dist >= pos)
            offset += dictSize;

        return buf[offset] & 0xFF;
    }

    public int getPos() {
        return pos;
    }

    public boolean hasPending() {
        return pendingLen > 0;
    }

    public boolean hasSpace() {
        return pos < limit;
    }

    public void saveTo(org.tukaani.xz.ArrayCache arrayCache) {
        arrayCache.putArray(buf);
    }

    public void putByte(byte b) {
        buf[pos++] = b;

        if (filled < pos)
            filled = pos;
    }

    /**
     * Overlapping matches work because each step copies at most pos - offset bytes. Example:
     * distance 0, len 4 copies 1, then 2, then 1 byte.
     */
    public void copyMatch(int distance, int len)
            throws IOException {
        // Check if we are starting at already-existing data.
        if (distance < 0 || distance >= filled)
            throw new CorruptedInputException();

        // Don't write past the limit; the rest stays pending.
        int left = Math.min(limit - pos, len);
        // The part beyond the limit is finished by repeatPending() after the next drain.
        pendingLen = len - left;
        pendingDist = distance;
        len = left;

        // Repeat the data from previous offset in the buffer.
        int offset = pos - distance - 1;
        if (offset < 0) {
            // The source wraps around to the end of the circular buffer:
            // copy up to its end, then continue from the beginning.
            offset += dictSize;
            int copySize = Math.min(dictSize - offset, len);
            System.arraycopy(buf, offset, buf, pos, copySize);
            pos += copySize;
            offset = 0;
            len -= copySize;
            if (len == 0) { return; }
        }
        do {
            int copySize = Math.min(len, pos - offset);
            System.arraycopy(buf, offset, buf, pos, copySize);
            pos += copySize;
            len -= copySize;
        } while (len > 0);
        if (filled < pos) {
            filled = pos;
        }
    }


    public void repeatPending() throws IOException {
        if (pendingLen > 0)
            copyMatch(pendingDist, pendingLen);
    }


    public void reset() {
        flushPos = 0;
        pos = 0;
        filled = 0;
        limit = 0;

        // Makes getByte(0) return 0 right after a reset, when pos is 0.
        buf[dictSize - 1] = 0x00;
    }

    public void setLimit(int outMax) {
        // The limit never passes the buffer end, even when outMax is larger.
        if (dictSize - pos <= outMax) {
            limit = dictSize;
        } else {
            limit = pos + outMax;
        }
    }
}
