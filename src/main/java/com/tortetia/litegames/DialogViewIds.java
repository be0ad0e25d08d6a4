package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DialogViewIds {
    public static final int sheet_container = R.id.sheet_container;
}
