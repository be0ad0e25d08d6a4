package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchColor {
    public static final int tag_text_color = R.color.tag_text_color;
}
