/*
 * Each constant repeats a view id from the R class under another name. The names mix upper-case
 * and lower-case forms, and each one matches its resource name apart from case.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class IdRes {
    /**
     * Every value is taken from R.id, so it follows the id of the same name when resources are
     * rebuilt.
     */
    public static final int AD_TAG = R.id.ad_tag;
    public static final int ARROW = R.id.arrow;
    public static final int CORRECT_BUTTON = R.id.correct_button;
    public static final int DETAIL_ID_KEY = R.id.detail_id_key;
    public static final int FLAME_ICON = R.id.flame_icon;
    public static final int ICON = R.id.icon;
    public static final int ITEM = R.id.item;
    public static final int LABEL = R.id.label;
    public static final int LABEL_TITLE = R.id.label_title;
    public static final int MORE = R.id.more;
    public static final int NAME = R.id.name;
    public static final int RECYCLER = R.id.recycler;
    public static final int REFRESH = R.id.refresh;
    public static final int SUB_TITLE = R.id.sub_title;
    public static final int card_title = R.id.card_title;
    public static final int exposure_detail_id = R.id.exposure_detail_id;
    public static final int list = R.id.list;
    public static final int points_info_layout = R.id.points_info_layout;
    public static final int points_number_value = R.id.points_number_value;
    public static final int points_redeem_card_detail = R.id.points_redeem_card_detail;
    public static final int points_rule_info_layout = R.id.points_rule_info_layout;
    public static final int points_rule_value = R.id.points_rule_value;
}
