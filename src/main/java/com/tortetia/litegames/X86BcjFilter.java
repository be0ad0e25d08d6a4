/*
 * Rewrites 24-bit branch offsets in place, turning position-relative values into absolute ones
 * when encoding and back again when decoding. It scans 4-byte aligned little-endian words whose
 * top byte is 0xEB. position tracks the stream offset of the buffer start plus 8.
 */
package com.tortetia.litegames;

public final class X86BcjFilter implements ByteReader {

    private final boolean isEncoder;
    private int position;

    public X86BcjFilter(boolean isEncoder, int offset) {
        this.isEncoder = isEncoder;
        this.position = offset + 8;
    }

    @Override
    public int read(byte[] buf, int off, int size) {
        final int end = off + size - 4;

        int i;
        for (i = off; i <= end; i += 4) {
            if ((buf[i + 3] & 0xFF) == 0xEB) {

                int src = ((buf[i + 2] & 0xFF) << 16)
                        | ((buf[i + 1] & 0xFF) << 8)
                        | (buf[i] & 0xFF);
                src <<= 2;

                int dest;
                // Example, encoding at offset 0 with bytes 01 00 00 EB at i == off: src is 4, dest
                // is 4 + 8 = 12, stored back as 03 00 00 with the 0xEB byte kept.
                if (isEncoder)
                    dest = src + position + i - off;
                else
                    dest = src - position - i + off;

                dest = dest >>> 2;

                buf[i + 2] = (byte) (dest >>> 16);
                buf[i + 1] = (byte) (dest >>> 8);
                buf[i] = (byte) dest;
            }
        }

        // Returns the bytes fully processed, a multiple of 4; up to 3 trailing bytes are left for
        // the next call, and fewer than 4 bytes give 0.
        i -= off;
        position += i;
        return i;
    }
}
