/*
 * Holds two int constants, assigned once in the static initializer.
 */
package com.tortetia.litegames;

public final class DimenResourceIds {

    public static final int firstDimenId;
    public static final int secondDimenId;

    static {
        firstDimenId = 2131165486;
        secondDimenId = 2131165487;
    }
}
