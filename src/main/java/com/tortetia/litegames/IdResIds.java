/*
 * Each constant repeats a view id from the R class. Upper-case names are mixed with names equal to
 * their resources, and both kinds match the resource name apart from case.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class IdResIds {
    /**
     * The values come from R.id, so they follow the resource ids whenever resources are rebuilt.
     */
    public static final int CHECK_IN_DAY = R.id.check_in_day;
    public static final int CLOSE = R.id.close;
    public static final int CONFIRM_BUTTON = R.id.confirm_button;
    public static final int CONTENT_LAYOUT = R.id.content_layout;
    public static final int GIFT_VIEW = R.id.gift_view;
    public static final int POP_UP_SHEET = R.id.pop_up_sheet;
    public static final int SHEET_CONTENT = R.id.sheet_content;
    public static final int TIP_TEXT = R.id.tip_text;
    /**
     * The lower-case constants from here on are spelled exactly as their resources.
     */
    public static final int campaign_name = R.id.campaign_name;
    public static final int daily_container = R.id.daily_container;
    public static final int day_background = R.id.day_background;
    public static final int day_icon = R.id.day_icon;
    public static final int day_name = R.id.day_name;
    public static final int day_reward = R.id.day_reward;
    public static final int expired_points = R.id.expired_points;
    public static final int point_background = R.id.point_background;
    public static final int point_click_area = R.id.point_click_area;
    public static final int point_name = R.id.point_name;
    public static final int sign_in_button = R.id.sign_in_button;
    public static final int sign_in_days = R.id.sign_in_days;
}
