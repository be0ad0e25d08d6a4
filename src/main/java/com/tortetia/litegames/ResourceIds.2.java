package com.tortetia.litegames;

public final class ResourceIds {
    /**
     * resId
     */
    public static final int resId;

    static {
        // Set in a static block, so callers read it at run time rather than inlining it.
        resId = 2131167236;
    }
}
