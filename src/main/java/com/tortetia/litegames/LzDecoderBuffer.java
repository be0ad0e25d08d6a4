/*
 * Holds a sliding byte window for an LZ match finder. feedInput appends bytes at writePos.
 * Subclasses step readPos with advancePos and read bytes and match lengths relative to it.
 * slideWindow shifts the live region to the front when readPos nears the end. Steps taken without
 * enough lookahead are counted in pendingSize and replayed through onPendingMoved once more input,
 * flushInput or setFinishing raises readLimit. create picks one of two subclasses by an integer
 * code.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.OutputStream;

import org.tukaani.xz.ArrayCache;

public abstract class LzDecoderBuffer {

    /**
     * Set from matchLenMin in the constructor; the create parameter also named depthLimit goes
     * only to the subclass constructors.
     */
    final int depthLimit;
    final int matchLenMax;
    /**
     * Bytes that must stay behind readPos when the window slides: the dictionary plus
     * extraSizeBefore.
     */
    private final int keepSizeBefore;
    /**
     * Lookahead kept beyond readLimit: extraSizeAfter plus matchLenMax. It is also the distance
     * from the buffer end at which feedInput slides.
     */
    private final int keepSizeAfter;
    final int bufSize;
    final byte[] buf;
    /**
     * -1 means nothing processed yet; advancePos pre-increments, so the first processed byte is at
     * index 0.
     */
    int readPos = -1;
    /**
     * Highest readPos that may be processed without more input. It stays -1 until writePos reaches
     * keepSizeAfter or a flush or finish sets it.
     */
    private int readLimit = -1;
    private boolean finishing = false;
    private int writePos = 0;
    /**
     * Count of advancePos steps that returned 0 and still have to be replayed through
     * onPendingMoved.
     */
    private int pendingSize = 0;

    LzDecoderBuffer(int dictSize, int extraSizeBefore, int extraSizeAfter, int matchLenMin, int matchLenMax, ArrayCache arrayCache) {
        bufSize = computeBufferSize(dictSize, extraSizeBefore, extraSizeAfter, matchLenMax);
        buf = arrayCache.getByteArray(bufSize, false);

        keepSizeBefore = extraSizeBefore + dictSize;
        keepSizeAfter = extraSizeAfter + matchLenMax;
        this.matchLenMax = matchLenMax;
        this.depthLimit = matchLenMin;
    }

    /**
     * Example: dictSize 1048576, both extras 0, matchLenMax 273 gives 1048849 plus min(524288 +
     * 262144, 536870912) = 786432, so 1835281 bytes.
     */
    private static int computeBufferSize(int dictSize, int extraSizeBefore, int extraSizeAfter, int matchLenMax) {
        int bufSize = extraSizeBefore + dictSize + extraSizeAfter + matchLenMax;
        // Slack of half the dictionary plus 256 KiB, capped at 512 MiB, lets more input be
        // buffered before each slide.
        bufSize += Math.min(dictSize / 2 + (256 << 10), 512 << 20);
        return bufSize;
    }

    public static LzDecoderBuffer create(int dictSize, int extraSizeBefore, int extraSizeAfter, int matchLenMin, int matchLenMax, int matchFinder, int depthLimit, ArrayCache arrayCache) {
        // Only codes 4 and 20 are accepted; any other value falls through to the
        // IllegalArgumentException.
        switch (matchFinder) {
            case 4:
                return new HashChainMatchFinder(dictSize, extraSizeBefore, extraSizeAfter, matchLenMin, matchLenMax, depthLimit, arrayCache);
            case 20:
                return new Bt4MatchFinder(dictSize, extraSizeBefore, extraSizeAfter, matchLenMin, matchLenMax, depthLimit, arrayCache);
        }

        throw new IllegalArgumentException();
    }

    private void slideWindow() {
        // Rounds down to a multiple of 16 while keeping keepSizeBefore bytes up to readPos; e.g.
        // readPos 1000 and keepSizeBefore 100 give 901 & ~15 = 896.
        int moveOffset = (readPos + 1 - keepSizeBefore) & ~15;
        int moveSize = writePos - moveOffset;

        // Moves everything up to writePos, unread input included, to index 0; the three positions
        // then shift by the same offset.
        System.arraycopy(buf, moveOffset, buf, 0, moveSize);

        readPos -= moveOffset;
        readLimit -= moveOffset;
        writePos -= moveOffset;
    }

    /**
     * Rebases the first `offset` entries: values at or below normalizationOffset become 0, others
     * drop by it, e.g. 5 with offset 3 becomes 2.
     */
    static void normalizeHashes(int[] hashes, int offset, int normalizationOffset) {
        for (int i = 0; i < offset; ++i) {
            if (hashes[i] <= normalizationOffset) {
                hashes[i] = 0;
            } else {
                hashes[i] -= normalizationOffset;
            }
        }
    }

    private void applyPending() {
        // Replays only once readPos is below readLimit, so enough lookahead exists; readPos is
        // rewound so the subclass handles those positions again.
        if (pendingSize > 0 && readPos < readLimit) {
            readPos -= pendingSize;
            final int pending = pendingSize;
            pendingSize = 0;
            onPendingMoved(pending);
        }
    }

    public void writeOut(OutputStream outputStream, int dist, int len) throws IOException {
        // dist 1 starts at readPos itself; e.g. readPos 100 and dist 5 copy len bytes from index
        // 96.
        int beginPos = readPos + 1 - dist;
        outputStream.write(buf, beginPos, len);
    }

    public int feedInput(byte[] input, int offset, int len) {
        // Sliding happens before the copy, freeing tail space once readPos is within keepSizeAfter
        // of the end.
        if (readPos >= bufSize - keepSizeAfter) {
            slideWindow();
        }

        // Accepts only what fits; the returned count tells the caller how much of the input to
        // feed again later.
        if (len > bufSize - writePos) {
            len = bufSize - writePos;
        }

        System.arraycopy(input, offset, this.buf, writePos, len);
        writePos += len;

        // Example: writePos 1000 and keepSizeAfter 273 give readLimit 727.
        if (writePos >= keepSizeAfter) {
            readLimit = writePos - keepSizeAfter;
        }

        applyPending();

        return len;
    }

    /**
     * While readPos is still -1 this is one more than the bytes written.
     */
    public int getAvailable() {
        return writePos - readPos;
    }

    /**
     * dist 0 is the byte at readPos.
     */
    public int getByte(int dist) {
        return buf[readPos - dist] & 0xFF;
    }

    public int getByteAt(int backward, int dist) {
        return buf[readPos + backward - dist] & 0xFF;
    }

    /**
     * Compares forward from readPos against the bytes dist + 1 back, stopping at lenLimit or the
     * first mismatch; there is no bounds check, so lenLimit must fit the written data.
     */
    public int getMatchLength(int dist, int lenLimit) {
        int backPos = readPos - dist - 1;
        int len = 0;
        while (len < lenLimit && buf[readPos + len] == buf[backPos + len])
            ++len;

        return len;
    }

    public int getMatchLengthAt(int forward, int dist, int lenLimit) {
        int curPos = readPos + forward;
        int backPos = curPos - dist - 1;
        int len = 0;
        while (len < lenLimit && buf[curPos + len] == buf[backPos + len])
            ++len;

        return len;
    }

    public abstract LzmaState getMatchFinder();

    public int getPos() {
        return readPos;
    }

    /**
     * True while position steps back from readPos still leave it under readLimit.
     */
    public boolean isWithinLimit(int position) {
        return readPos - position < readLimit;
    }

    /**
     * False until readPos first leaves its initial -1.
     */
    public boolean hasData() {
        return this.readPos != -1;
    }

    /**
     * Example: maxLen 273, minLen 4, 10 bytes left: without finishing the step is counted pending
     * and 0 returned; after setFinishing 10 is returned.
     */
    int advancePos(int maxLen, int minLen) {
        readPos += 1;
        int available = writePos - readPos;

        if (available < maxLen && (available < minLen || !finishing)) {
            ++pendingSize;
            available = 0;
        }

        return available;
    }

    /**
     * Hands buf back to the array cache.
     */
    public void attachBuffer(ArrayCache arrayCache) {
        arrayCache.putArray(buf);
    }

    /**
     * Lets readPos run to the last written byte and allows short tails in advancePos, then replays
     * pending steps.
     */
    public void setFinishing() {
        this.readLimit = this.writePos - 1;
        finishing = true;
        applyPending();
    }

    /**
     * Same readLimit as setFinishing, but short tails stay pending because finishing is unchanged.
     */
    public void flushInput() {
        this.readLimit = writePos - 1;
        applyPending();
    }

    /**
     * Keeps only the last dictSize bytes of a longer preset, e.g. a 10-byte preset with dictSize 4
     * copies its final 4 bytes to index 0; null does nothing.
     */
    public void presetDictionary(int dictSize, byte[] presetDict) {
        if (presetDict != null) {
            int copySize = Math.min(presetDict.length, dictSize);
            System.arraycopy(presetDict, presetDict.length - copySize, this.buf, 0, copySize);
            writePos += copySize;
            onPendingMoved(copySize);
        }
    }

    public abstract void onPendingMoved(int moveSize);
}
