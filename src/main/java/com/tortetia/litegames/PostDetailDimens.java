package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PostDetailDimens {
    public static final int title_fade_distance = R.dimen.title_fade_distance;
    public static final int video_cover_height = R.dimen.video_cover_height;
    public static final int video_cover_width = R.dimen.video_cover_width;
}
