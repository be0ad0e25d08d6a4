/*
 * Rewrites the targets of PowerPC bl branches in place. Encoding turns a relative displacement
 * into an absolute address, and decoding reverses it, using a running stream position. Each read
 * scans 4-byte-aligned words and then advances the position by the bytes it scanned, so the next
 * call computes addresses from the right offset.
 */
package com.tortetia.litegames;

public final class BranchConverter implements ByteReader {

    private final boolean isEncoder;

    /**
     * Stream position of buffer[offset] for the next call; it starts at offsetValue.
     */
    private int position;

    public BranchConverter(boolean isEncoder, int offsetValue) {
        this.isEncoder = isEncoder;
        this.position = offsetValue;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) {
        // A trailing group of fewer than 4 bytes is neither scanned nor counted. For example, len
        // 10 scans the words at offsets 0 and 4 and returns 8.
        int end = offset + len - 4;
        int i;

        for (i = offset; i <= end; i += 4) {
            // PowerPC "bl" instruction: primary opcode 18 with AA = 0 and LK = 1
            if ((buffer[i] & 0xFC) == 0x48 && (buffer[i + 3] & 3) == 1) {
                // Builds the 26-bit byte displacement from the low 2 bits of the first byte and
                // the next three bytes, with the AA/LK bits masked off.
                int instruction = ((buffer[i] & 3) << 24) | ((buffer[i + 1] & 0xFF) << 16)
                        | ((buffer[i + 2] & 0xFF) << 8) | (buffer[i + 3] & 0xFC);
                int address;
                if (this.isEncoder) {
                    address = instruction + (this.position + i - offset);
                } else {
                    address = instruction - (this.position + i - offset);
                }
                // Writes back only the low 26 bits of the new address. The opcode bits and the
                // original AA/LK bits in the last byte are kept.
                buffer[i] = (byte) (0x48 | ((address >>> 24) & 3));
                buffer[i + 1] = (byte) (address >>> 16);
                buffer[i + 2] = (byte) (address >>> 8);
                buffer[i + 3] = (byte) ((buffer[i + 3] & 3) | address);
            }
        }

        int processed = i - offset;
        position += processed;
        return processed;
    }
}
