package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutResourcesExtra {
    public static final int third_jump_dialog = R.layout.third_jump_dialog;
}
