package com.tortetia.litegames;

/**
 * Converts 32-bit branch instructions in place.
 *
 */
public final class BranchConverter2 implements ByteReader {
    private final boolean encoding;
    private int position;

    /**
     * Creates a new instruction converter.
     *
     * @param   isEncoder   <code>true</code> to create an encoder,
     *                      <code>false</code> to create a decoder
     * @param   startPos    Start offset in <code>buf[]</code>
     */
    public BranchConverter2(boolean isEncoder, int startPos) {
        encoding = isEncoder;
        position = startPos;
    }

    /**
     * Converts the instructions in place.
     *
     * @param   buf    byte buffer
     * @param   off    start offset
     * @param   len    number of bytes to transform
     *
     * @return the number of bytes processed and ready for writing
     *         to the next filter
     */
    @Override
    public int read(byte[] buf, int off, int len) {
        // This is the last offset where a whole 4-byte word fits. For example, off 0 and len 10
        // give end 6, so words at 0 and 4 are converted and the trailing 2 bytes are neither
        // converted nor counted.
        int end = off + len - 4;
        int i;

        for (i = off; i <= end; i += 4) {
            // Instruction with a sign-extended 22-bit displacement
            if ((buf[i] == 0x40 && (buf[i + 1] & 0xc0) == 0x00)
                    || (buf[i] == 0x7f && (buf[i + 1] & 0xc0) == 0xc0)) {
                int src = (buf[i] & 0xff) << 24
                        | (buf[i + 1] & 0xff) << 16
                        | (buf[i + 2] & 0xff) << 8
                        | (buf[i + 3] & 0xff);

                src <<= 2;

                int dest;
                if (encoding) {
                    // The stream offset of this word is added when encoding and subtracted when
                    // decoding, so the two directions undo each other.
                    dest = src + (position + i - off);
                } else {
                    dest = src - (position + i - off);
                }

                dest >>>= 2;
                // Sign-extends bit 22 through bit 29, keeps the low 22 bits and sets the top two
                // bits to 01.
                dest = (((0 - ((dest >>> 22) & 1)) << 22) & 0x3fffffff)
                        | (dest & 0x3fffff) | 0x40000000;

                buf[i] = (byte) (dest >>> 24);
                buf[i + 1] = (byte) (dest >>> 16);
                buf[i + 2] = (byte) (dest >>> 8);
                buf[i + 3] = (byte) dest;
            }
        }

        // Returns only the bytes covered by whole words and advances position by that amount, so
        // the next call continues the offsets.
        i -= off;
        position += i;
        return i;
    }
}
