/*
 * Finds earlier repeats of the bytes at the current read position for an LZ-style compressor. Each
 * getMatchFinder call moves one byte forward and checks the 2- and 3-byte hash candidates. It then
 * walks a binary tree of earlier positions stored in the cyclic tree array, adding each strictly
 * longer match to the shared LzmaState and re-linking the tree under the current position.
 * updateTree does the same re-linking without recording matches; it serves the early exit of
 * getMatchFinder and onPendingMoved, which skips bytes. readPos2, cyclePos and the hasher tables
 * advance together in advanceAndGetLength and are shifted together before readPos2 overflows.
 */
package com.tortetia.litegames;

import org.tukaani.xz.ArrayCache;

/**
 * A binary tree match finder with 2-, 3-, and 4-byte hashing.
 */
final class Bt4MatchFinder extends LzDecoderBuffer {
  /**
   * Slot of the current position within the cyclic tree; it starts at -1 so the first advance
   * makes it 0.
   */
  private int cyclePos;
  private final LzmaState matches;
  private final HashChainMatchFinder2 hasher;
  /**
   * Number of past positions the tree remembers; any candidate with delta >= cycleSize is treated
   * as absent.
   */
  private final int cycleSize;
  /**
   * Two child links per position, at 2 * slot and 2 * slot + 1. Each link holds a readPos2 value,
   * and 0 means empty.
   */
  private final int[] tree;
  /**
   * Maximum nodes visited per tree walk; for example, niceLen 64 with no override gives 16 + 32 =
   * 48.
   */
  private final int depthLimit2;
  /**
   * Position counter stored in the hash tables and tree. Because it never drops below cycleSize, a
   * stored 0 always gives a delta >= cycleSize and ends a walk.
   */
  private int readPos2;

  Bt4MatchFinder(int keepSizeBefore, int keepSizeAfter,
                        int matchLenMax, int niceLen, int dictSize,
                        int depthLimit2, ArrayCache arrayCache) {
    super(keepSizeBefore, keepSizeAfter, matchLenMax, niceLen, dictSize, arrayCache);

    cyclePos = -1;
    cycleSize = keepSizeBefore + 1;
    readPos2 = cycleSize;
    hasher = new HashChainMatchFinder2(keepSizeBefore, arrayCache);
    tree = arrayCache.getIntArray(cycleSize * 2, false);
    matches = new LzmaState(niceLen - 1);
    this.depthLimit2 = depthLimit2 > 0 ? depthLimit2 : 16 + niceLen / 2;
  }

  private int advanceAndGetLength() {
    // A zero result returns at once, leaving readPos2 and cyclePos unchanged.
    int length = advancePos(depthLimit, 4);

    if (length == 0) {
      return 0;
    }

    // Just before overflow, the counter and every stored position are lowered by the same offset,
    // which keeps all deltas intact; readPos2 lands back on cycleSize.
    if (++readPos2 == Integer.MAX_VALUE) {
      final int normalizationOffset = Integer.MAX_VALUE - cycleSize;
      hasher.normalizeTables(normalizationOffset);
      LzDecoderBuffer.normalizeHashes(tree, cycleSize * 2, normalizationOffset);
      readPos2 -= normalizationOffset;
    }

    if (++cyclePos == cycleSize) {
      cyclePos = 0;
    }

    return length;
  }

  /**
   * Inserts the current position into the tree without recording matches. depthLimit here is the
   * length at which a candidate counts as equal and is replaced.
   */
  private void updateTree(final int depthLimit, final int currentMatch) {
    int depthRemaining = depthLimit2;
    int ptr0 = (cyclePos << 1) + 1;
    int ptr1 = cyclePos << 1;
    int len0 = 0;
    int len1 = 0;
    int offset = currentMatch;
    // Post-decrement yields depthLimit2, then depthLimit2 - 1 and so on, so at most depthLimit2
    // nodes are visited.
    int itCount = depthRemaining--;
    int delta = readPos2 - offset;
    while (true) {
      // The chain has run out or left the window, so both open child slots are closed with 0.
      if (itCount == 0 || delta >= cycleSize) {
        tree[ptr0] = 0;
        tree[ptr1] = 0;
        return;
      }

      // Maps the candidate's distance back into the cyclic array; for example, cyclePos 2, delta 5
      // and cycleSize 10 give (2 - 5 + 10) << 1 = 14.
      final int pair = (cyclePos - delta + (delta > cyclePos ? cycleSize : 0)) << 1;
      // Every node below both bounds shares at least the shorter of their prefixes, so the
      // comparison resumes from there.
      int len = Math.min(len0, len1);

      if (buf[readPos + len - delta] == buf[readPos + len]) {
        while (++len < depthLimit) {
          if (buf[readPos + len - delta] != buf[readPos + len]) {
            break;
          }
        }

        // The candidate matches as far as allowed, so the current position takes over its children
        // and the candidate leaves the tree.
        if (len >= depthLimit) {
          tree[ptr1] = tree[pair];
          tree[ptr0] = tree[pair + 1];
          return;
        }
      }

      // Candidates whose first differing byte is smaller are linked on the even side, and the walk
      // continues into their odd child; larger or equal ones go the other way.
      if ((buf[readPos + len - delta] & 0xFF)
              < (buf[readPos + len] & 0xFF)) {
        tree[ptr1] = offset;
        ptr1 = pair + 1;
        offset = tree[ptr1];
        len1 = len;
      } else {
        tree[ptr0] = offset;
        ptr0 = pair;
        offset = tree[ptr0];
        len0 = len;
      }

      itCount = depthRemaining--;
      delta = readPos2 - offset;
    }
  }

  /**
   * Returns the same LzmaState object on every call, refilled with matches of strictly increasing
   * length.
   */
  @Override
  public LzmaState getMatchFinder() {
    matches.count = 0;

    int matchLenLimit = matchLenMax;
    int depthLimit = this.depthLimit;

    int lenLimit = advanceAndGetLength();
    // Near the end of input, the length limit and depthLimit shrink to the bytes that remain; zero
    // bytes means no matches.
    if (lenLimit < matchLenLimit) {
      if (lenLimit == 0) {
        return matches;
      }
      matchLenLimit = lenLimit;
      if (depthLimit > lenLimit) {
        depthLimit = matchLenLimit;
      }
    }

    hasher.updateHashes(buf, readPos);

    // Hash values are stored positions, so the difference is distance plus one; for example,
    // readPos2 1000 with a stored 997 gives delta 3, recorded as distance 2.
    int delta = readPos2 - hasher.getHash2Value();
    int delta3 = readPos2 - hasher.getHash3Value();
    int currentMatch = hasher.getHash4Value();
    // The current position is handed over only after the old values were read, so the lookups
    // above see earlier positions only.
    hasher.setCurrentValue(readPos2);

    int groupLength = 2;

    // The 2-byte candidate is kept only if it lies inside the window and its first byte equals the
    // current one.
    if (delta < cycleSize
            && buf[readPos - delta]
            == buf[readPos]) {
      matches.lengths[0] = 2;
      matches.distances[0] = delta - 1;
      matches.count = 1;
    } else {
      groupLength = 0;
    }

    // A distinct 3-byte candidate that matches becomes the entry to extend; its length is filled
    // in below.
    if (delta != delta3 && delta3 < cycleSize) {
      if (buf[readPos - delta3]
              == buf[readPos]) {
        groupLength = 3;
        matches.distances[matches.count++] = delta3 - 1;
        delta = delta3;
      }
    }

    // Extends the last hash match byte by byte; the result overwrites the length stored for that
    // entry.
    if (matches.count > 0) {
      while (groupLength < matchLenLimit
              && buf[readPos + groupLength - delta]
              == buf[readPos + groupLength]) {
        ++groupLength;
      }

      matches.lengths[matches.count - 1] = groupLength;

      // Already long enough, so the tree search is skipped, but the current position must still be
      // inserted.
      if (groupLength >= depthLimit) {
        updateTree(depthLimit, currentMatch);
        return matches;
      }
    }

    // Tree matches must be longer than both the hash matches and 3 bytes before they are added.
    if (groupLength < 3) {
      groupLength = 3;
    }

    int depthRemaining = depthLimit2;
    int ptr0 = (cyclePos << 1) + 1;
    int ptr1 = cyclePos << 1;
    int len0 = 0;
    int len1 = 0;
    int itCount = depthRemaining--;
    delta = readPos2 - currentMatch;
    while (true) {
      if (itCount == 0 || delta >= cycleSize) {
        tree[ptr0] = 0;
        tree[ptr1] = 0;
        return matches;
      }

      final int pair = (cyclePos - delta + (delta > cyclePos ? cycleSize : 0)) << 1;
      int len = Math.min(len0, len1);

      if (buf[readPos + len - delta] == buf[readPos + len]) {
        while (++len < matchLenLimit) {
          if (buf[readPos + len - delta] != buf[readPos + len]) {
            break;
          }
        }

        // Only strictly longer matches are appended, which keeps the lengths in ascending order.
        if (len > groupLength) {
          matches.lengths[matches.count] = len;
          matches.distances[matches.count++] = delta - 1;

          // A match this long ends the search, and the current position replaces the candidate as
          // in updateTree.
          if (len >= depthLimit) {
            tree[ptr1] = tree[pair];
            tree[ptr0] = tree[pair + 1];
            return matches;
          }

          groupLength = len;
        }
      }

      if ((buf[readPos + len - delta] & 0xFF)
              < (buf[readPos + len] & 0xFF)) {
        tree[ptr1] = currentMatch;
        ptr1 = pair + 1;
        currentMatch = tree[ptr1];
        len1 = len;
      } else {
        tree[ptr0] = currentMatch;
        ptr0 = pair;
        currentMatch = tree[ptr0];
        len0 = len;
      }

      itCount = depthRemaining--;
      delta = readPos2 - currentMatch;
    }
  }

  /**
   * Hands the tree array and the hasher's tables back to arrayCache before the base class does the
   * same for its own buffers.
   */
  @Override
  public void attachBuffer(ArrayCache arrayCache) {
    arrayCache.putArray(tree);
    hasher.saveTables(arrayCache);
    super.attachBuffer(arrayCache);
  }

  /**
   * Advances through pendingSize positions, inserting each into the tree without collecting
   * matches. A position with no bytes available still counts toward pendingSize.
   */
  @Override
  public void onPendingMoved(int pendingSize) {
    while (pendingSize > 0) {
      int depthLimit = this.depthLimit;

      int lenLimit = advanceAndGetLength();
      if (lenLimit < depthLimit) {
        if (lenLimit == 0) {
          --pendingSize;
          continue;
        }
        depthLimit = lenLimit;
      }

      hasher.updateHashes(buf, readPos);
      int currentMatch = hasher.getHash4Value();
      hasher.setCurrentValue(readPos2);
      updateTree(depthLimit, currentMatch);

      --pendingSize;
    }
  }
}
