package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumStringRes {
    public static final int msg_count_max = R.string.msg_count_max;
}
