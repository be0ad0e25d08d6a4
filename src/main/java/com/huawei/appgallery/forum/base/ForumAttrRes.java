/*
 * Exposes an attribute id and a shake animation id from R as constants.
 */
package com.huawei.appgallery.forum.base;

public final class ForumAttrRes {
    public static final int ATTR_ID = R.attr.base_comment_reply_forbid_posting;

    public static final int warningAnimation = R.anim.warning_shake;
}
