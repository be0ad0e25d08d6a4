package com.tortetia.litegames;

/**
 * The unit of a card length: pixels, density-independent pixels, or a fraction of the length it
 * is measured against (1 is the whole length).
 */
public enum LengthUnit {
    PX,
    DP,
    PERCENT
}
