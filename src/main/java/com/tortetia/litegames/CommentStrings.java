/*
 * String ids from R.string under their callers' names; each is an id, and the text must be fetched
 * through Resources or Context.getString.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CommentStrings {
    /**
     * developer_role and developer_self_role are separate strings.
     */
    public static final int developer_role = R.string.developer_role;
    public static final int developer_self_role = R.string.developer_self_role;
    public static final int liked_description = R.string.liked_description;
    public static final int no_network = R.string.no_network;
    public static final int reply_delete = R.string.reply_delete;
    public static final int reply_delete_confirm = R.string.reply_delete_confirm;
    public static final int unliked_description = R.string.unliked_description;
}
