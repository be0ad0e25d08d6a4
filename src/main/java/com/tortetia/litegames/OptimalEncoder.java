/*
 * Chooses the next LZMA symbol with quick heuristics. nextOptimum returns the length to encode and
 * sets back to -1 for a single literal byte, to 0..3 for a repeat distance, or to the match
 * distance plus 4. It weighs the longest of the four repeat matches against the longest normal
 * match from the match finder, then peeks one byte ahead and emits a literal when the next
 * position looks better. When readAhead is not -1, state keeps the matches found by that peek for
 * the next call.
 */
package com.tortetia.litegames;

final class OptimalEncoder extends LzmaEncoderBase {

    private LzmaState state = null;

    OptimalEncoder(
            RangeEncoderBase rc, int lc, int lp, int pb, int dictSize, int extraSizeBefore, int niceLen,
            int depthLimit, int extraSizeAfter, org.tukaani.xz.c_2 mf) {
        super(rc, LzDecoderBuffer.create(
                dictSize, Math.max(extraSizeBefore, 1), 272, niceLen, 273,
                depthLimit, extraSizeAfter, mf), lc, lp, pb, dictSize, niceLen);
    }

    /**
     * True when dist is below maxDist/128. For example, 100 against 20000 is short, because
     * 20000>>>7 = 156.
     */
    private boolean isShortDistance(int dist, int maxDist) {
        return dist < (maxDist >>> 7);
    }

    @Override
    int nextOptimum() {
        if (readAhead == -1) {
            state = getMatches();
        }
        back = -1;

        // 273 is the longest LZMA match. With fewer than 2 bytes available no match fits, so a
        // literal is emitted.
        int maxInputLen = Math.min(lz.getAvail(), 273);
        if (maxInputLen < 2) {
            return 1;
        }

        int largestRepIndex = 0;
        int largestRepLen = 0;
        for (int i = 0; i < 4; i++) {
            int repLen = lz.getMatchLen(reps[i], maxInputLen);
            if (repLen >= 2) {
                // A repeat that reaches niceLen is taken at once. skip covers len-1 bytes because
                // getMatches already consumed the current byte.
                if (repLen >= niceLen) {
                    back = i;
                    skip(repLen - 1);
                    return repLen;
                }

                if (repLen > largestRepLen) {
                    largestRepIndex = i;
                    largestRepLen = repLen;
                }
            }
        }

        int matchDist;
        int matchBestLen;
        if (state.count > 0) {
            matchBestLen = state.len[state.count - 1];
            matchDist = state.dist[state.count - 1];
            if (matchBestLen >= niceLen) {
                back = matchDist + 4;
                skip(matchBestLen - 1);
                return matchBestLen;
            }

            // Drop the longest match when a one byte shorter one has a much smaller distance.
            while (state.count > 1 && matchBestLen == state.len[state.count - 2] + 1
                    && isShortDistance(state.dist[state.count - 2], matchDist)) {
                // For example, with a length of 5 at distance 40000 and a length of 4 at distance
                // 200, 40000>>>7 = 312 exceeds 200, so the 4-byte match is kept.
                state.count--;
                matchBestLen = state.len[state.count - 1];
                matchDist = state.dist[state.count - 1];
            }

            // A 2-byte match at distance 128 or more is demoted to length 1, which leads to a
            // literal unless a repeat wins.
            if (matchBestLen == 2 && matchDist >= 128) {
                matchBestLen = 1;
            }
        } else {
            matchDist = 0;
            matchBestLen = 0;
        }

        // Prefer the repeated match when it is nearly as long as the normal match.
        if (largestRepLen >= 2 && (largestRepLen + 1 >= matchBestLen
                || (largestRepLen + 2 >= matchBestLen && matchDist >= 512)
                || (largestRepLen + 3 >= matchBestLen && matchDist >= 32768))) {
            // For example, a repeat of length 4 against a match of length 6 at distance 600 wins
            // through the second test, since 4+2 >= 6 and 600 >= 512.
            back = largestRepIndex;
            skip(largestRepLen - 1);
            return largestRepLen;
        }

        if (matchBestLen < 2 || maxInputLen <= 2) {
            return 1;
        }

        // Look one byte ahead; emit a literal if the next position gives a better match.
        state = getMatches();
        if (state.count > 0) {
            int nextLen = state.len[state.count - 1];
            int nextDist = state.dist[state.count - 1];
            if (nextLen >= matchBestLen && nextDist < matchDist) {
                return 1;
            }

            if ((nextLen == matchBestLen + 1 && !isShortDistance(matchDist, nextDist))
                    || nextLen > matchBestLen + 1
                    || (nextLen + 1 >= matchBestLen && matchBestLen >= 3 && isShortDistance(nextDist, matchDist))) {
                return 1;
            }
        }

        // If any repeat already covers matchBestLen-1 bytes (at least 2), a literal is emitted
        // now. A match of 5, for example, yields to a 4-byte repeat.
        int limit = Math.max(matchBestLen - 1, 2);
        for (int i = 0; i < 4; i++) {
            if (lz.getMatchLen(reps[i], limit) == limit) {
                return 1;
            }
        }

        back = matchDist + 4;
        // Only len-2 bytes are skipped, because the lookahead getMatches has already advanced one
        // byte past the current one.
        skip(matchBestLen - 2);
        return matchBestLen;
    }
}
