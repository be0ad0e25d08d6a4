package com.tortetia.litegames;

public final class LayoutResIds {
    public static final int layoutResId;
    static {
        // The id is hard-coded rather than read from R, so it does not follow resource
        // regeneration.
        layoutResId = 2131624019;
    }

    public static final int APK_MANAGEMENT = R.layout.apk_management;
    public static final int POPUP_SHEET = R.layout.popup_sheet;
    public static final int POP_UP_SHEET = R.layout.pop_up_sheet;
    public static final int SIGN_IN_POP_UP = R.layout.sign_in_pop_up;
    public static final int compatLayout = R.id.compat_layout;
    public static final int content_frame_layout = R.id.content_frame_layout;
    public static final int defaultLayout = R.id.default_layout;
    public static final int expand_list_layout = R.id.expand_list_layout;
    public static final int immersive_search_fragment = R.id.immersive_search_fragment;
    public static final int legacyLayout = R.id.legacy_layout;
    public static final int list_fragment = R.id.list_fragment;
    public static final int secondary_list_fragment = R.id.secondary_list_fragment;
    public static final int sign_in_day_item = R.layout.sign_in_day_item;
}
