package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchDrawable {
    public static final int tag_background = R.drawable.tag_background;
}
