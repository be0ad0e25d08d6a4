package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StyleableIds2 {
    public static final int[] attrSetLIX = R.styleable.GitImageView;
}
