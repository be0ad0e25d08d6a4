package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ApkDimens {
    public static final int desc_max_text_size = R.dimen.desc_max_text_size;
    public static final int desc_min_text_size = R.dimen.desc_min_text_size;
}
