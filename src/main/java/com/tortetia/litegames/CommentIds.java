/*
 * Ids from R.id kept under the names their callers use; they are ids only, and a findViewById
 * lookup with one returns null when the inflated layout holds no view with that id.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CommentIds {
    public static final int content_shield_tip = R.id.content_shield_tip;
    /**
     * ip_address_stub and ip_address_stub_large are two separate ids and do not alias each other.
     */
    public static final int ip_address_stub = R.id.ip_address_stub;
    public static final int ip_address_stub_large = R.id.ip_address_stub_large;
    public static final int like_count = R.id.like_count;
    public static final int like_icon = R.id.like_icon;
    public static final int like_layout = R.id.like_layout;
    public static final int menu_delete = R.id.menu_delete;
    public static final int menu_report = R.id.menu_report;
    public static final int more_layout = R.id.more_layout;
    public static final int reply_content = R.id.reply_content;
    public static final int reply_nick_name = R.id.reply_nick_name;
    public static final int reply_phone = R.id.reply_phone;
    public static final int reply_time = R.id.reply_time;
    public static final int reply_user_icon = R.id.reply_user_icon;
    public static final int reply_user_role = R.id.reply_user_role;
    public static final int respondent_arrow = R.id.respondent_arrow;
    public static final int respondent_nick_name = R.id.respondent_nick_name;
}
