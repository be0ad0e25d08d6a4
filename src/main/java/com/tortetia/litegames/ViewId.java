/*
 * Collects twelve view ids from R.id under aliases that mostly keep the snake-case resource name.
 * A field holds only the id, so the view must be looked up in a layout that declares it.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ViewId {
    /**
     * backIcon is the one alias here whose name differs from its resource, back_icon; every other
     * field copies the resource name unchanged.
     */
    public static final int backIcon = R.id.back_icon;
    public static final int container = R.id.container;
    public static final int frame_content = R.id.frame_content;
    public static final int gift_content_container = R.id.gift_content_container;
    public static final int gift_icon = R.id.gift_icon;
    public static final int interact_sheet = R.id.interact_sheet;
    public static final int placeholder_layout = R.id.placeholder_layout;
    public static final int reload_btn = R.id.reload_btn;
    public static final int title_layout_title_detail = R.id.title_layout_title_detail;
    public static final int title_one = R.id.title_one;
    public static final int title_two = R.id.title_two;
    public static final int welfarecenter_actionbar_default = R.id.welfarecenter_actionbar_default;
}
