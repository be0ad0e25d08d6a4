package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailColors {
    public static final int label_highlight = R.color.label_highlight;
}
