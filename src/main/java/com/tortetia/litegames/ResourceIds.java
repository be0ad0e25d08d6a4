package com.tortetia.litegames;

public final class ResourceIds {
    /**
     * It is assigned in a static block, so it is not a compile-time constant and is read at run
     * time rather than inlined.
     */
    public static final int resourceId;
    static {
        resourceId = 2132017686;
    }
}
