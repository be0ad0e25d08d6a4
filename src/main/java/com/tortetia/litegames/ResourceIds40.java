package com.tortetia.litegames;

public final class ResourceIds40 {
    /**
     * A single resource id, set once in the static initializer.
     */
    public static final int resourceId;

    static {
        resourceId = 2131167320;
    }
}
