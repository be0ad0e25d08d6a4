package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumViewIds {
    public static final int remindView = R.id.remind_view;
}
