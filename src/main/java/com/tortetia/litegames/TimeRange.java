/*
 * Holds a pair of long start and end values; no ordering between them is enforced.
 */
package com.tortetia.litegames;

class TimeRange {
    final long start;
    final long end;

    TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
