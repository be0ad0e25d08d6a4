/*
 * Holds four int constants that a static initializer assigns once when the class loads; because
 * they are final, nothing can change them afterward.
 */
package com.tortetia.litegames;

public final class ResIdConstants3 {

    public static final int FIRST_STRING_RES_ID;
    public static final int SECOND_STRING_RES_ID;
    public static final int THIRD_STRING_RES_ID;
    public static final int FOURTH_STRING_RES_ID;

    static {
        FIRST_STRING_RES_ID = 2131820584;
        SECOND_STRING_RES_ID = 2131820586;
        THIRD_STRING_RES_ID = 2131820587;
        FOURTH_STRING_RES_ID = 2131820588;
    }
}
