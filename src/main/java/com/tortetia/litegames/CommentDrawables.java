package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CommentDrawables {
    public static final int head_default_icon = R.drawable.head_default_icon;
}
