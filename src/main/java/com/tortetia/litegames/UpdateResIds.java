/*
 * Holds int resource id constants: four literal ids assigned in a static block, plus color and
 * view ids copied from R fields.
 */
package com.tortetia.litegames;

public final class UpdateResIds {
   public static final int RES_ID_1;
   public static final int RES_ID_2;
   public static final int RES_ID_3;
   public static final int RES_ID_4;

   static {
      RES_ID_1 = 2131099799;
      RES_ID_2 = 2131099826;
      RES_ID_3 = 2131099835;
      RES_ID_4 = 2131100321;
   }

    /**
     * These are copied from R at class initialization, so each one matches the generated id it
     * names.
     */
    public static final int EMUI_TEXT_PRIMARY_INVERSE_THIRD = R.color.emui_text_primary_inverse_third;
    public static final int PORTRAIT_BAR_COLOR = R.color.portrait_bar_color;
    public static final int UI_EXTEND_DEFAULT_BACKGROUND_COLOR = R.color.ui_extend_default_background_color;
    public static final int WHITE = R.color.white;
    /**
     * View ids for the header, the count texts, the three card and icon slots, and the empty-state
     * layout.
     */
    public static final int card_content = R.id.card_content;
    public static final int count_detail = R.id.count_detail;
    public static final int count_info = R.id.count_info;
    public static final int empty_layout = R.id.empty_layout;
    public static final int first_card = R.id.first_card;
    public static final int first_icon = R.id.first_icon;
    public static final int no_data_content = R.id.no_data_content;
    public static final int second_card = R.id.second_card;
    public static final int second_icon = R.id.second_icon;
    public static final int third_card = R.id.third_card;
    public static final int third_icon = R.id.third_icon;
    public static final int update_empty_icon = R.id.update_empty_icon;
    public static final int update_header = R.id.update_header;
    public static final int update_num_text = R.id.update_num_text;
    public static final int update_title_text = R.id.update_title_text;
}
