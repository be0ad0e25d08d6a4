/*
 * One fixed int constant, assigned once in a static initializer.
 */
package com.tortetia.litegames;

public final class SingleStyleIds {
    public static final int styleSingle;

    static {
        styleSingle = 2132017908;
    }
}
