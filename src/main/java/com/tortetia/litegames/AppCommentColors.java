package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppCommentColors {
    public static final int comment_wall_background = R.color.comment_wall_background;
    public static final int publish_window_background = R.color.publish_window_background;
}
