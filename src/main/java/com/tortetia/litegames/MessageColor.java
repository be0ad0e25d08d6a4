package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MessageColor {
    public static final int reference_status_color = R.color.reference_status_color;
    public static final int reference_title_color = R.color.reference_title_color;
}
