package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ReplyLayouts {
    public static final int commentReplyActivity = R.layout.comment_reply_activity;
}
