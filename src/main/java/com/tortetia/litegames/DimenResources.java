package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DimenResources {
    public static final int actionbar_height = R.dimen.actionbar_height;
}
