package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CommentError {
    public static final int minutes_ago = R.plurals.minutes_ago;
}
