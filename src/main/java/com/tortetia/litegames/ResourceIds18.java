/*
 * Holds three integer resource IDs as static constants assigned in a static initializer.
 */
package com.tortetia.litegames;

public final class ResourceIds18 {
    public static final int firstStringId;
    public static final int secondStringId;
    public static final int thirdStringId;

    static {
        firstStringId = 2131953139;
        secondStringId = 2131953140;
        thirdStringId = 2131953884;
    }
}
