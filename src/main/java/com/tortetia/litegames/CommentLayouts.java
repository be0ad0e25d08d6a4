package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CommentLayouts {
    public static final int comment_reply_head_card = R.layout.comment_reply_head_card;
}
