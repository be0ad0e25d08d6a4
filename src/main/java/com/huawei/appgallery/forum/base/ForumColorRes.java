/*
 * Gathers forum color resource ids from R into constants: three numbered base colors plus alert,
 * link and normal colors.
 */
package com.huawei.appgallery.forum.base;

public final class ForumColorRes {
    public static final int COLOR_1 = R.color.fa_forum_base_appgallery_color_black;
    public static final int COLOR_2 = R.color.fa_forum_base_base_comment_detail_content_color;
    public static final int COLOR_3 = R.color.fa_forum_base_base_comment_common_border_color;

    public static final int alertColor = R.color.alert_color;
    public static final int linkColor = R.color.link_color;
    public static final int normalColor = R.color.normal_color;
}
