package com.tortetia.litegames;

public final class LayoutResIds {
    public static final int layoutResId;
    static {
        // The id is hard-coded rather than read from R, so it does not follow resource
        // regeneration.
        layoutResId = 2131624019;
    }
}
