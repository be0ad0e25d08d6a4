/*
 * Range encoder over adaptive bit probabilities out of 2048. encodeBit splits the range by a bit's
 * probability and then adapts that probability. The tree helpers call encodeBit along a path of
 * tree nodes, and shiftLow hands finished bytes to the subclass's writeByte while holding back
 * bytes a later carry could change. Static price helpers estimate costs from the same arrays
 * without touching encoder state. Fields start at zero, so reset must run before encoding.
 */
package com.tortetia.litegames;

import java.io.IOException;

public abstract class RangeEncoderBase extends ProbabilityUtils {

    private static final int[] probTable;

    static {
        probTable = new int[128];
        // Precomputes the bit price for each probability bucket.
        for (int i = 8; i < 2048; i += 16) {
            int w = i;
            int bs = 0;

            // Four rounds square w and shift it back under 16 bits, counting the shifts in bs, so
            // bs rises with i and the price falls; i=8 fills slot 0 and i=2040 fills slot 127.
            for (int j = 0; j < 4; j++) {
                w *= w;
                bs <<= 1;
                while ((w & 0xffff0000) != 0) {
                    w >>>= 1;
                    bs++;
                }
            }

            probTable[i >> 4] = (161 - bs);
        }
    }

    public static int getTreePrice(short[] p, int index) {
        int price = 0;
        // p.length, a power of two, becomes a marker bit above the symbol; each step prices the
        // low bit at the parent node. With length 8 and index 5, the value 13 prices nodes 6, 3
        // and 1 with bits 1, 0 and 1.
        index |= p.length;
        do {
            int bit = index & 1;
            index >>>= 1;
            price += getProbability(p[index], bit);
        } while (index != 1);

        return price;
    }

    public static int getProbability(int prob, int symbol) {
        // Symbol must be 0 or 1; for 1 the XOR gives 2047 - prob, so prob 1024 with symbol 1 reads
        // slot 63.
        return probTable[(prob ^ ((0 - symbol) & 0x7ff)) >>> 4];
    }

    public static int getReverseTreePrice(short[] p, int index) {
        int price = 0;
        index |= p.length;
        int m = 1;
        do {
            int bit = index & 1;
            index >>>= 1;
            price += getProbability(p[m], bit);
            m = (m << 1) | bit;
        } while (index != 1);

        return price;
    }

    public static int scaleIndex(int index) {
        return index << 4;
    }

    private long low;

    private int range;

    private byte cacheByte;

    long cacheSize;

    public RangeEncoderBase() {
    }

    abstract void writeByte(int i) throws IOException;

    private void shiftLow() throws IOException {
        // A carry, or a top byte below 0xFF, settles the cached byte and the pending 0xFF run,
        // adding the carry to each; a top byte of 0xFF with no carry instead joins the run.
        if ((int) (low >>> 32) != 0 || low < 0xFF000000L) {
            int carry = (int) (low >>> 32);
            int temp = cacheByte;
            do {
                writeByte(temp + carry);
                temp = 0xFF;
            } while (--cacheSize != 0);
            cacheByte = (byte) (low >>> 24);
        }
        cacheSize++;
        low = (low & 0x00FFFFFF) << 8;
    }

    public int getPendingSize() {
        throw new Error();
    }

    public void reset() {
        low = 0;
        range = 0xFFFFFFFF;
        cacheByte = 0;
        cacheSize = 1;
    }

    public int flush() throws IOException {
        for (int i = 0; i < 5; i++) {
            shiftLow();
        }
        return -1;
    }

    public void encodeDirectBits(int value, int numTotalBits) throws IOException {
        do {
            range >>>= 1;
            int bit = (value >>> --numTotalBits) & 1;
            low += range & (0 - bit);
            if ((range & 0xFF000000) == 0) {
                range <<= 8;
                shiftLow();
            }

        } while (numTotalBits != 0);
    }

    public void encodeBit(short[] p, int index, int symbol) throws IOException {
        int prob = p[index];
        // Bit 0 keeps the lower newBound part and bit 1 moves low past it; prob moves 1/32 of the
        // way toward 2048 or toward 0, so 1024 becomes 1056 or 992.
        int newBound = (range >>> 11) * prob;
        if (symbol == 0) {
            range = newBound;
            prob += (2048 - prob) >>> 5;
        } else {
            low += newBound & 0xFFFFFFFFL;
            range -= newBound;
            prob -= prob >>> 5;
        }
        p[index] = (short) prob;
        if ((range & 0xFF000000) == 0) {
            range <<= 8;
            shiftLow();
        }
    }

    public void encodeBitTree(short[] p, int symbol) throws IOException {
        int m = 1;
        int i = p.length;
        do {
            i >>>= 1;
            int bit = symbol & i;
            encodeBit(p, m, bit);
            m <<= 1;
            if (bit != 0) {
                m |= 1;
            }
        } while (i != 1);

    }

    public void encodeReverseBitTree(short[] p, int symbol) throws IOException {
        int m = 1;
        int i = p.length;
        symbol |= i;
        do {
            int bit = symbol & 1;
            symbol >>>= 1;
            encodeBit(p, m, bit);
            m = (m << 1) | bit;
        } while (symbol != 1);
    }
}
