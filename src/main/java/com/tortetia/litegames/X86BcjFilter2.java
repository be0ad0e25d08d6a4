/*
 * Filters x86 machine code in place, rewriting the 32-bit operands after CALL and JMP opcode bytes
 * between relative and absolute form; the encoder flag picks the direction. Each read call keeps
 * the stream position and the recent-opcode mask across calls and returns how many bytes it
 * finished, which can be fewer than length, so the rest must be passed again.
 */
package com.tortetia.litegames;

/**
 * Converts the relative targets of x86 CALL/JMP instructions to absolute ones and back.
 */
public final class X86BcjFilter2 implements ByteReader {
    private static final boolean[] allowedMasks = new boolean[]{true, true, true, false, true, false, false, false};
    private static final int[] maskBitIndex = new int[]{0, 1, 2, 2, 3, 3, 3, 3};
    private final boolean encoder;
    private int position;
    private int prevMask = 0;

    public X86BcjFilter2(boolean encoder, int startPosition) {
        this.encoder = encoder;
        // Offsets are counted from the end of the 5-byte instruction, hence the +5.
        this.position = startPosition + 5;
    }

    private static boolean isEdgeByte(byte b) {
        int i = b & 255;
        return i == 0 || i == 255;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        int prevPos = offset - 1;
        int end = (offset + length) - 5;
        int pos;
        for (pos = offset; pos <= end; pos++) {
            // Masking the low bit matches both opcode bytes 0xE8 and 0xE9.
            if ((buffer[pos] & 254) != 232) {
                continue;
            }
            int distance = pos - prevPos;
            // A gap of 4 or more bytes since the last candidate clears the history mask.
            if ((distance & -4) != 0) {
                this.prevMask = 0;
            } else {
                this.prevMask = (this.prevMask << (distance - 1)) & 7;
                if (this.prevMask != 0 && (!allowedMasks[this.prevMask] || isEdgeByte(buffer[(pos + 4) - maskBitIndex[this.prevMask]]))) {
                    this.prevMask = (this.prevMask << 1) | 1;
                    prevPos = pos;
                    continue;
                }
            }
            // Only operands whose top byte is 0x00 or 0xFF, i.e. small signed displacements, are
            // converted.
            if (isEdgeByte(buffer[pos + 4])) {
                int src = (buffer[pos + 1] & 255) | ((buffer[pos + 2] & 255) << 8) | ((buffer[pos + 3] & 255) << 16) | ((buffer[pos + 4] & 255) << 24);
                int dest;
                while (true) {
                    if (this.encoder) {
                        dest = src + ((this.position + pos) - offset);
                    } else {
                        dest = src - ((this.position + pos) - offset);
                    }
                    if (this.prevMask == 0) {
                        break;
                    }
                    int bits = maskBitIndex[this.prevMask] * 8;
                    if (!isEdgeByte((byte) (dest >>> (24 - bits)))) {
                        break;
                    }
                    src = dest ^ ((1 << (32 - bits)) - 1);
                }
                buffer[pos + 1] = (byte) dest;
                buffer[pos + 2] = (byte) (dest >>> 8);
                buffer[pos + 3] = (byte) (dest >>> 16);
                // The top byte becomes 0x00 or 0xFF from bit 24, keeping the result sign-extended
                // so the decoder's same top-byte test accepts it.
                buffer[pos + 4] = (byte) ~(((dest >>> 24) & 1) - 1);
                prevPos = pos;
                // Skips the four operand bytes so they are not scanned as opcodes.
                pos += 4;
            } else {
                this.prevMask = (this.prevMask << 1) | 1;
                prevPos = pos;
            }
        }
        int distance = pos - prevPos;
        // Carries the mask, shifted by the distance to the last candidate, into the next call.
        this.prevMask = (distance & -4) == 0 ? this.prevMask << (distance - 1) : 0;
        int processed = pos - offset;
        this.position += processed;
        return processed;
    }
}
