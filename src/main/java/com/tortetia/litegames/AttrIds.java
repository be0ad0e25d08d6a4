package com.tortetia.litegames;

public final class AttrIds {

    /**
     * Assigned once at class load and never changed.
     */
    public static final int resourceId;

    static {
        resourceId = 2130968743;
    }
}
