/*
 * A branch-address converter for IA-64 code, processed in 16-byte bundles. Each bundle's low five
 * template bits select, through slotMasks, which of its three 41-bit slots to examine. Matching
 * branch immediates are rewritten in place between relative and absolute form, depending on
 * encoding. position tracks the stream offset of off across calls.
 */
package com.tortetia.litegames;

public final class Ia64BranchFilter implements ByteReader {
    private static final int[] slotMasks = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 6, 6, 0, 0, 7, 7, 4, 4, 0, 0, 4, 4, 0, 0};
    private final boolean encoding;
    private int position;

    public Ia64BranchFilter(boolean encoding, int position) {
        this.encoding = encoding;
        this.position = position;
    }

    // Rewrites the branch targets in each 16-byte IA-64 bundle between relative and absolute form.
    @Override
    public int read(byte[] b, int off, int len) {
        // Only whole bundles are handled: with len 40, bundles start at off and off+16, the loop
        // stops at off+32, and 32 is returned. The trailing 8 bytes are left for a later call.
        int end = off + len - 16;
        int i;
        for (i = off; i <= end; i += 16) {
            int bt = b[i] & 31;
            int mask = slotMasks[bt];
            // Slots start at bit 5, after the template, and each is 41 bits wide.
            int bitPos = 5;

            for (int slot = 0; slot < 3; ++slot) {
                if ((mask >>> slot & 1) != 0) {
                    int byteIdx = i + (bitPos >>> 3);
                    int bitIdx = bitPos & 7;
                    long instr = 0L;

                    for (int j = 0; j < 6; ++j) {
                        instr |= ((long) b[byteIdx + j] & 255L) << 8 * j;
                    }

                    long raw39 = instr >>> bitIdx;
                    if ((raw39 >>> 37 & 15L) == 5L && (raw39 >>> 9 & 7L) == 0L) {
                        int ip = this.position + i - off;
                        // Twenty immediate bits plus bit 36 form a 21-bit value, scaled by 16. For
                        // example, a field of 2 with ip 0x100 gives (32+256)>>>4 = 18 when
                        // encoding.
                        int imm = (((int) (raw39 >>> 36) & 1) << 20 | (int) (raw39 >>> 13 & 1048575L)) << 4;
                        long addr = (this.encoding ? imm + ip : imm - ip) >>> 4;
                        raw39 &= ~0x11ffffe000L;
                        raw39 |= (addr & 1048575L) << 13;
                        raw39 |= (addr & 1048576L) << 16;
                        raw39 <<= bitIdx;
                        // Keeps the low bitIdx bits that belong to the preceding field, so only
                        // this slot's bits are replaced.
                        instr = (1 << bitIdx) - 1 & instr;
                        instr |= raw39;

                        for (int j = 0; j < 6; ++j) {
                            b[byteIdx + j] = (byte) ((int) (instr >>> 8 * j));
                        }
                    }
                }

                bitPos += 41;
            }
        }

        int done = i - off;
        this.position += done;
        return done;
    }
}
