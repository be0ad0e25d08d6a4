package com.tortetia.litegames;

public final class LayoutIds {

    public static final int layoutId;

    static {
        // Assigned in a static block, so the value is read at runtime and not inlined into
        // callers.
        layoutId = 2131428088;
    }
}
