package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioLayouts {
    public static final int mini_bar = R.layout.mini_bar;
}
