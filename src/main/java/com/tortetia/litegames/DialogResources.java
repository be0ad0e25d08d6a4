package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DialogResources {
    public static final int dialogBackground = R.drawable.dialog_background;
}
