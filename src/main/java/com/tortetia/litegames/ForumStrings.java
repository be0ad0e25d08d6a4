package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumStrings {
    public static final int MAX_MSG_COUNT = R.string.max_msg_count;
}
