package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class OpaqueJumpLayoutId {
    public static final int layout = R.layout.layout;
}
