/*
 * Re-exports the comment reference layouts and the forum remind card layouts from R.layout under
 * the same names. Each constant holds the same value as its R.layout entry, so inflating with
 * either gives the same layout.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MessageLayout {
    public static final int comment_reference_user_view = R.layout.comment_reference_user_view;
    public static final int comment_reference_view = R.layout.comment_reference_view;
    public static final int forum_remind_card = R.layout.forum_remind_card;
    public static final int forum_remind_comment_card = R.layout.forum_remind_comment_card;
    public static final int forum_remind_event_card = R.layout.forum_remind_event_card;
    public static final int forum_remind_like_card = R.layout.forum_remind_like_card;
    public static final int forum_remind_new_card = R.layout.forum_remind_new_card;
}
