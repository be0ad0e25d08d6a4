/*
 * Mutable state filled by three setters for literal, match and rep cases, holding position,
 * length, distance and flags.
 */
package com.tortetia.litegames;

final class LzState {
    final CycleState rangeDecoder = new CycleState();
    final int[] probs = new int[4];
    int pos;
    int len;
    int dist;
    boolean isMatch;
    boolean isRep;
    int rep0;
    int rep1;

    void reset() {
        // Touches only pos; len, dist, flags and rep values keep their last settings.
        this.pos = 1073741824;
    }

    void setLiteral(int pos, int len, int dist) {
        this.pos = pos;
        this.len = len;
        this.dist = dist;
        // isRep is left alone here, so it keeps any value from an earlier setRep.
        this.isMatch = false;
    }

    void setMatch(int pos, int len, int dist) {
        this.pos = pos;
        // The stored length is one more than the argument, so setMatch(p, 4, d) records len 5.
        this.len = len + 1;
        this.dist = dist;
        this.isMatch = true;
        this.isRep = false;
    }

    void setRep(int pos, int rep0, int rep1, int len, int dist) {
        this.pos = pos;
        // setRep(p, 2, 5, 3, d) records len 3 + 2 + 1 = 6, with rep0 2 and rep1 5.
        this.len = len + rep0 + 1;
        this.dist = dist;
        this.isMatch = true;
        this.isRep = true;
        this.rep0 = rep0;
        this.rep1 = rep1;
    }
}
