package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumLayout {
    public static final int forum_remind_item = R.layout.forum_remind_item;
}
