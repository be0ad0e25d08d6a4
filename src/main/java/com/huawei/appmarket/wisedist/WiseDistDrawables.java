/*
 * Copies drawable resource ids from com.tortetia.litegames.R for icons, arrows, download button
 * layers and two numbered sets of card backgrounds; the ids are plain ints with no lookup logic.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class WiseDistDrawables {
    public static final int arrowDown = R.drawable.arrow_down;
    public static final int arrowUp = R.drawable.arrow_up;
    public static final int cleanIcon = R.drawable.clean_icon;
    public static final int deleteIcon = R.drawable.delete_icon;
    /**
     * The three download_button fields name three separate drawables, so each can change without
     * touching the others.
     */
    public static final int download_button_background = R.drawable.download_button_background;
    public static final int download_button_normal_background = R.drawable.download_button_normal_background;
    public static final int download_button_progress = R.drawable.download_button_progress;
    public static final int installIcon = R.drawable.install_icon;
    public static final int list_warn_image = R.drawable.list_warn_image;
    public static final int refreshIcon = R.drawable.refresh_icon;
    public static final int selectAllIcon = R.drawable.select_all_icon;
    /**
     * Backgrounds 0 to 5 are six separate fields, not an array, so code choosing one by number
     * must map the number to a field itself, and a number outside 0 to 5 has no field.
     */
    public static final int sortitionCardBg0 = R.drawable.sortition_card_bg0;
    public static final int sortitionCardBg1 = R.drawable.sortition_card_bg1;
    public static final int sortitionCardBg2 = R.drawable.sortition_card_bg2;
    public static final int sortitionCardBg3 = R.drawable.sortition_card_bg3;
    public static final int sortitionCardBg4 = R.drawable.sortition_card_bg4;
    public static final int sortitionCardBg5 = R.drawable.sortition_card_bg5;
    /**
     * The Alt set mirrors the 0 to 5 numbering above with six further drawables.
     */
    public static final int sortitionCardBgAlt0 = R.drawable.sortition_card_bg_alt0;
    public static final int sortitionCardBgAlt1 = R.drawable.sortition_card_bg_alt1;
    public static final int sortitionCardBgAlt2 = R.drawable.sortition_card_bg_alt2;
    public static final int sortitionCardBgAlt3 = R.drawable.sortition_card_bg_alt3;
    public static final int sortitionCardBgAlt4 = R.drawable.sortition_card_bg_alt4;
    public static final int sortitionCardBgAlt5 = R.drawable.sortition_card_bg_alt5;
    public static final int unselectAllIcon = R.drawable.unselect_all_icon;
}
