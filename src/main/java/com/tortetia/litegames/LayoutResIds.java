/*
 * Holds layout resource IDs as integer constants; every constant except layoutResId is read from
 * the generated R.layout class.
 */
package com.tortetia.litegames;

public final class LayoutResIds {
    /**
     * layoutResId is set once, in the static block, to a literal number rather than an R.layout
     * reference, so it does not follow regenerated resource IDs.
     */
    public static final int layoutResId;
    static {
        layoutResId = 2131624019;
    }

    public static final int APK_MANAGEMENT = R.layout.apk_management;
    public static final int POPUP_SHEET = R.layout.popup_sheet;
    public static final int POP_UP_SHEET = R.layout.pop_up_sheet;
    public static final int SIGN_IN_POP_UP = R.layout.sign_in_pop_up;
    public static final int compatLayout = R.layout.compat_layout;
    public static final int content_frame_layout = R.layout.content_frame_layout;
    public static final int defaultLayout = R.layout.default_layout;
    public static final int expand_list_layout = R.layout.expand_list_layout;
    public static final int immersive_search_fragment = R.layout.immersive_search_fragment;
    public static final int legacyLayout = R.layout.legacy_layout;
    public static final int list_fragment = R.layout.list_fragment;
    public static final int secondary_list_fragment = R.layout.secondary_list_fragment;
    public static final int sign_in_day_item = R.layout.sign_in_day_item;
}
