/*
 * Two fixed int constants, each assigned once in a static initializer.
 */
package com.tortetia.litegames;

public final class PrimaryStyleIds {
    public static final int styleFirst;
    public static final int styleSecond;

    static {
        styleFirst = 2132017901;
        styleSecond = 2132018339;
    }
}
