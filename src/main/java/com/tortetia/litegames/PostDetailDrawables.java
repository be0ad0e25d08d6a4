package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PostDetailDrawables {
    public static final int close_icon = R.drawable.close_icon;
    public static final int no_data_icon = R.drawable.no_data_icon;
    public static final int share_icon = R.drawable.share_icon;
}
