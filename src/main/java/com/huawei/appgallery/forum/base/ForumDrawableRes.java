/*
 * Holds a drawable id for the empty-comment state and a plurals resource id.
 */
package com.huawei.appgallery.forum.base;

public final class ForumDrawableRes {
    public static final int DRAWABLE_ID = R.drawable.icon_no_comment_empty_space;

    public static final int minutes_ago = R.plurals.minutes_ago;
}
