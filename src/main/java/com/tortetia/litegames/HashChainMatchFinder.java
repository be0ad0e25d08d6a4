/*
 * Finds LZ matches for the byte at the current read position using three hash lookups plus a
 * cyclic chain that links each position to the earlier one sharing its 4-byte hash. getMatchFinder
 * advances one byte, records the position in the hashes and the chain, then reports matches of
 * rising length in the shared matches object, stopping early at the nice length. Positions are
 * kept as absolute counters (readPos3) and turned into distances by subtraction, and the counter
 * is rebased before it overflows. onPendingMoved advances over bytes without searching, keeping
 * the hashes and chain in step.
 */
package com.tortetia.litegames;

final class HashChainMatchFinder
extends LzDecoderBuffer {
  private final HashChainMatchFinder2 hash;
  private final int[] chain;
  private final LzmaState matches;
  private final int depthLimit3;
  private final int cyclicSize;
  private int cyclicPos = -1;
  private int readPos3;

  HashChainMatchFinder(int dictionarySize, int extraBefore, int extraAfter, int matchLenMax, int numberOfProcessedBytes, int depthLimit, org.tukaani.xz.c_2 arrayCache) {
    super(dictionarySize, extraBefore, extraAfter, matchLenMax, numberOfProcessedBytes, arrayCache);
    this.hash = new HashChainMatchFinder2(dictionarySize, arrayCache);
    // One slot per dictionary position plus one, so any distance below cyclicSize still maps to a
    // live chain slot.
    this.cyclicSize = dictionarySize + 1;
    this.chain = arrayCache.c(this.cyclicSize, false);
    this.readPos3 = this.cyclicSize;
    this.matches = new LzmaState(matchLenMax - 1);
    // A depthLimit of zero or less picks a default of matchLenMax / 4 + 4; for example 273 gives
    // 68 + 4 = 72 chain steps.
    this.depthLimit3 = depthLimit > 0 ? depthLimit : matchLenMax / 4 + 4;
  }

  /**
   * Returns the byte count from advancePos; only when it is non-zero are the absolute counter and
   * the chain slot moved on.
   */
  private int advanceChain() {
    int available = this.advancePos(4, 4);
    if (available != 0) {
      // When the counter hits Integer.MAX_VALUE, it and all stored positions drop by the same
      // offset, so every distance (counter minus stored position) stays the same.
      if (++this.readPos3 == Integer.MAX_VALUE) {
        int normalizeOffset = Integer.MAX_VALUE - this.cyclicSize;
        this.hash.normalizeTables(normalizeOffset);
        LzDecoderBuffer.normalizeHashes(this.chain, this.cyclicSize, normalizeOffset);
        this.readPos3 -= normalizeOffset;
      }
      if (++this.cyclicPos == this.cyclicSize) {
        this.cyclicPos = 0;
      }
    }
    return available;
  }

  @Override
  public LzmaState getMatchFinder() {
    int matchMinPos;
    // The same matches object is reset and reused on every call, so callers must read it before
    // the next call.
    this.matches.count = 0;
    int matchLenLimit = this.matchLenMax;
    int niceLenLimit = this.depthLimit;
    int available = this.advanceChain();
    // Near the end of input both limits shrink to the bytes left; with no bytes left the empty
    // result is returned at once.
    if (available < matchLenLimit) {
      if (available == 0) {
        return this.matches;
      }
      matchLenLimit = available;
      if (niceLenLimit > available) {
        niceLenLimit = matchLenLimit;
      }
    }
    this.hash.updateHashes(this.buf, this.readPos);
    // Distances back to the last positions that hashed like this one; a distance of cyclicSize or
    // more lies outside the window and is ignored below.
    int delta2Pos = this.readPos3 - this.hash.getHash2Value();
    int delta3Pos = this.readPos3 - this.hash.getHash3Value();
    int currentMatch = this.hash.getHash4Value();
    // The 4-byte hash head now points here, and the old head is stored in this position's chain
    // slot, forming the back link.
    this.hash.setCurrentValue(this.readPos3);
    this.chain[this.cyclicPos] = currentMatch;
    int delta = 0;
    // A 2-byte candidate counts only if its first byte matches; its real length is set after
    // extension below.
    if (delta2Pos < this.cyclicSize && this.buf[this.readPos - delta2Pos] == this.buf[this.readPos]) {
      delta = 2;
      this.matches.len[0] = 2;
      this.matches.dist[0] = delta2Pos - 1;
      this.matches.count = 1;
    }
    // The 3-byte candidate is added only if it sits at a different position from the 2-byte one;
    // delta2Pos then switches to it so the extension below uses the newest candidate.
    if (delta2Pos != delta3Pos && delta3Pos < this.cyclicSize && this.buf[this.readPos - delta3Pos] == this.buf[this.readPos]) {
      delta = 3;
      this.matches.dist[this.matches.count++] = delta3Pos - 1;
      delta2Pos = delta3Pos;
    }
    if (this.matches.count > 0) {
      // Extends only the last candidate found, and reaching the nice length ends the search
      // without walking the chain.
      while (delta < matchLenLimit && this.buf[this.readPos + delta - delta2Pos] == this.buf[this.readPos + delta]) {
        ++delta;
      }
      LzmaState lzmaState = this.matches;
      lzmaState.len[lzmaState.count - 1] = delta;
      if (delta >= niceLenLimit) {
        return this.matches;
      }
    }
    // Chain matches must be longer than delta to be reported, so forcing it to at least 3 makes
    // every chain match at least 4 bytes.
    if (delta < 3) {
      delta = 3;
    }
    int remainingDepth = this.depthLimit3;
    // Walks older positions with the same 4-byte hash until the depth budget runs out or the
    // distance leaves the window. The slot is cyclicPos minus the distance, plus cyclicSize when
    // that would go negative; for example cyclicPos 2, distance 5 and size 10 give slot 7.
    while (remainingDepth-- != 0 && (matchMinPos = this.readPos3 - currentMatch) < this.cyclicSize) {
      currentMatch = this.chain[this.cyclicPos - matchMinPos + (matchMinPos > this.cyclicPos ? this.cyclicSize : 0)];
      // Quick reject: both the byte at the current best length and the first byte must match, or
      // this candidate cannot beat the best.
      if (this.buf[this.readPos + delta - matchMinPos] != this.buf[this.readPos + delta] || this.buf[this.readPos - matchMinPos] != this.buf[this.readPos]) continue;
      int match = 0;
      while (++match < matchLenLimit && this.buf[this.readPos + match - matchMinPos] == this.buf[this.readPos + match]) {
        // extend the match while bytes are equal
      }
      // Only strictly longer matches are appended, so lengths rise with each entry; distances are
      // stored minus one.
      if (delta >= match) continue;
      delta = match;
      this.matches.len[this.matches.count] = delta;
      this.matches.dist[this.matches.count] = matchMinPos - 1;
      ++this.matches.count;
      if (match >= niceLenLimit) {
        return this.matches;
      }
    }
    return this.matches;
  }

  @Override
  public void attachBuffer(org.tukaani.xz.c_2 arrayCache) {
    // Passes the chain array and the hash tables to arrayCache before the base class handles its
    // own buffers.
    arrayCache.e(this.chain);
    this.hash.saveTables(arrayCache);
    super.attachBuffer(arrayCache);
  }

  @Override
  public void onPendingMoved(int pendingSize) {
    int skip = pendingSize;
    // Skipped bytes are still hashed and linked into the chain, so later searches can reach them.
    while (--skip >= 0) {
      if (this.advanceChain() == 0) continue;
      this.hash.updateHashes(this.buf, this.readPos);
      this.chain[this.cyclicPos] = this.hash.getHash4Value();
      this.hash.setCurrentValue(this.readPos3);
    }
  }
}
