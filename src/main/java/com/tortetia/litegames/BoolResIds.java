package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class BoolResIds {
    public static final int rtlLayout = R.bool.is_ldrtl;
}
