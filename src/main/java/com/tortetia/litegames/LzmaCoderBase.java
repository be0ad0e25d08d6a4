/*
 * Holds the probability model shared by an LZMA-style coder. It keeps bit models indexed by state
 * for the match and rep decisions, position-slot and distance trees, alignment bits, and nested
 * literal and length coders, along with the four recent match distances. reset sets every
 * top-level table back to its initial probability through ProbUtils.initProbs, and it also clears
 * reps and the match finder.
 */
package com.tortetia.litegames;

abstract class LzmaCoderBase {
    /**
     * Maps a match length to one of four distance contexts, assuming len is at least kMatchMinLen.
     * Lengths 2 to 5 give 0 to 3 and every longer length gives 3, so 2 gives 0 and 9 gives 3.
     */
    static final int lengthToPosState(int len) {
        if (len < kNumLenToPosStates + kMatchMinLen) {
            return len - kMatchMinLen;
        }
        return 3;
    }
    abstract class LiteralCoder {
        final int getLiteralState(int prevByte, int pos) {
            // Combines the top literalContextBits bits of the previous byte with the low position
            // bits shifted above them. With 3 context bits and a mask of 3, byte 0xE5 gives 7, pos
            // 6 gives 2 << 3 = 16, and the state is 23.
            return ((prevByte >> (8 - literalContextBits)) + ((pos & literalPosMask) << literalContextBits));
        }

        abstract class LiteralProbs {
            /**
             * Each literal context owns a table of kNumLiteralProbs (0x300) probabilities.
             */
            final short[] probs = new short[kNumLiteralProbs];
            void reset() {
                ProbUtils.initProbs(probs);
            }
        }

        private final int literalContextBits;
        private final int literalPosMask;

        LiteralCoder(int literalContextBits, int literalPosBits) {
            this.literalContextBits = literalContextBits;
            // The mask keeps the low literalPosBits bits, so 2 bits give 3.
            this.literalPosMask = ((1 << literalPosBits) - 1);
        }
    }

    abstract class LenCoder {
        /**
         * The two choice flags pick between the low, mid and high length tables.
         */
        final short[] choice = new short[2];
        /**
         * The low and mid tables have one row of 8 symbols per position state, while the
         * 256-symbol high table is shared.
         */
        final short[][] lowCoder = new short[kNumPosStatesMax][kNumLowLenSymbols];
        final short[][] midCoder = new short[kNumPosStatesMax][kNumMidLenSymbols];
        final short[] highCoder = new short[kNumHighLenSymbols];
        void reset() {
            ProbUtils.initProbs(choice);
            for (int posState = 0; posState < lowCoder.length; ++posState) {
                ProbUtils.initProbs(lowCoder[posState]);
            }
            // The bound is lowCoder.length, which is the same 16 rows that midCoder has.
            for (int posState = 0; posState < lowCoder.length; ++posState) {
                ProbUtils.initProbs(midCoder[posState]);
            }
            ProbUtils.initProbs(highCoder);
        }
    }

    final CycleState matchFinder = new CycleState();
    LzmaCoderBase(int numPosBits) {
        // For example, 2 position bits give a mask of 3, which selects one of four position
        // states.
        posMask = (1 << numPosBits) - 1;
    }

    final int posMask;
    /**
     * These are the four most recent match distances, and reset zeroes them.
     */
    final int[] reps = new int[4];

    /**
     * The first index is one of 12 coder states and the second is a position state of up to 16.
     */
    final short[][] isMatch = new short[kNumStates][kNumPosStatesMax];
    final short[] isRep = new short[kNumStates];
    final short[] isRepG0 = new short[kNumStates];
    final short[] isRepG1 = new short[kNumStates];
    final short[] isRepG2 = new short[kNumStates];
    final short[][] isRep0Long = new short[kNumStates][kNumPosStatesMax];

    /**
     * There are four length contexts, each with a 64-entry slot tree.
     */
    final short[][] posSlot = new short[kNumLenToPosStates][1 << kNumPosSlotBits];
    /**
     * There are ten distance trees sized 2, 2, 4, 4, 8, 8, 16, 16, 32 and 32.
     */
    final short[][] posEncoders = new short[][] {
            new short[1 << 1], new short[1 << 1], new short[1 << 2], new short[1 << 2], new short[1 << 3],
            new short[1 << 3], new short[1 << 4], new short[1 << 4], new short[1 << 5], new short[1 << 5] };
    final short[] alignProbs = new short[1 << kNumAlignBits];

    /**
     * Only the tables held directly here are reset; the nested LenCoder and LiteralProbs tables
     * each have their own reset, and this method does not call them.
     */
    void reset() {
        reps[0] = 0;
        reps[1] = 0;
        reps[2] = 0;
        reps[3] = 0;
        matchFinder.reset();
        for (int i = 0; i < isMatch.length; ++i) {
            ProbUtils.initProbs(isMatch[i]);
        }

        ProbUtils.initProbs(isRep);
        ProbUtils.initProbs(isRepG0);
        ProbUtils.initProbs(isRepG1);
        ProbUtils.initProbs(isRepG2);
        for (int i = 0; i < isRep0Long.length; ++i) {
            ProbUtils.initProbs(isRep0Long[i]);
        }

        for (int i = 0; i < posSlot.length; ++i) {
            ProbUtils.initProbs(posSlot[i]);
        }
        for (int i = 0; i < posEncoders.length; ++i) {
            ProbUtils.initProbs(posEncoders[i]);
        }

        ProbUtils.initProbs(alignProbs);
    }

    static final int kNumStates = 12;

    static final int kNumPosSlotBits = 6;
    static final int kNumLenToPosStates = 4;

    static final int kMatchMinLen = 2;
    static final int kNumAlignBits = 4;

    static final int kNumLowLenBits = 3;
    static final int kNumMidLenBits = 3;
    static final int kNumHighLenBits = 8;
    /**
     * These evaluate to 8 low, 8 mid and 256 high length symbols.
     */
    static final int kNumLowLenSymbols = 1 << kNumLowLenBits;
    static final int kNumMidLenSymbols = 1 << kNumMidLenBits;
    static final int kNumHighLenSymbols = 1 << kNumHighLenBits;

    static final int kNumPosStatesBitsMax = 4;
    static final int kNumPosStatesMax = 1 << kNumPosStatesBitsMax;

    static final int kNumLiteralProbs = 0x300;
}
