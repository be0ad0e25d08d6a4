package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioDimens {
    public static final int float_icon_size = R.dimen.float_icon_size;
    public static final int progress_stroke_width = R.dimen.progress_stroke_width;
}
