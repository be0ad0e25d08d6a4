/*
 * Gathers view ids in one class. Each constant equals the R.id of the same name and goes wherever
 * a view id is wanted, such as findViewById on a view inflated from a layout that declares that
 * id. The lookup returns null when the inflated layout lacks the id.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PersonalIds {
    public static final int arrow_icon = R.id.arrow_icon;
    public static final int coin_layout = R.id.coin_layout;
    public static final int divider = R.id.divider;
    public static final int duty_text = R.id.duty_text;
    public static final int head_icon = R.id.head_icon;
    public static final int header_container = R.id.header_container;
    public static final int honor_text = R.id.honor_text;
    public static final int level_layout = R.id.level_layout;
    public static final int login_info_layout = R.id.login_info_layout;
    public static final int login_tip = R.id.login_tip;
    public static final int name_text = R.id.name_text;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int user_info_view = R.id.user_info_view;
    public static final int vip_layout = R.id.vip_layout;
}
