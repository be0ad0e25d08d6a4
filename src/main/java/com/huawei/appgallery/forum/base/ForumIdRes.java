/*
 * Holds two view ids and two layout ids from R. The last two are layout resources, not view ids.
 */
package com.huawei.appgallery.forum.base;

public final class ForumIdRes {
    public static final int ID_1 = R.id.no_click_zone;
    public static final int ID_2 = R.id.comment_comment_btn;

    public static final int simpleEditLayout = R.layout.simple_edit_layout;
    public static final int userInfoTextView = R.layout.user_info_text_view;
}
