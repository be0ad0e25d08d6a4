/*
 * A mutable holder for a range coder's range and code, both starting at -1.
 */
package com.tortetia.litegames;

public class RangeCoderState {
    public int range = -1;

    public long code = -1;
}
