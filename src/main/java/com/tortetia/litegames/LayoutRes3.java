/*
 * Holds layout ids from the generated R class under the names that callers use. Several layouts
 * come in pairs that differ only by a domestic or overseas part, so the matching member must be
 * picked on both sides. Removing a layout file stops this file from compiling.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutRes3 {
    public static final int activity_sign_info = R.layout.activity_sign_info;
    public static final int dialog_root = R.layout.dialog_root;
    /**
     * Separate from dialog_root, which is the field above.
     */
    public static final int dialog_root_type_one = R.layout.dialog_root_type_one;
    public static final int domestic_feature_item = R.layout.domestic_feature_item;
    public static final int domestic_keyword_item = R.layout.domestic_keyword_item;
    /**
     * This domestic layout and the overseas one on the next line are two separate layouts.
     */
    public static final int fragment_sign_info_domestic = R.layout.fragment_sign_info_domestic;
    public static final int fragment_sign_info_overseas = R.layout.fragment_sign_info_overseas;
    public static final int notice_switch_item = R.layout.notice_switch_item;
    /**
     * This is a separate layout from notice_switch_item, not a variant of it.
     */
    public static final int notice_switch_item_with_text = R.layout.notice_switch_item_with_text;
    public static final int overseas_feature_item = R.layout.overseas_feature_item;
    public static final int overseas_keyword_item = R.layout.overseas_keyword_item;
    public static final int privacy_entry_item = R.layout.privacy_entry_item;
    public static final int privacy_keyword_item = R.layout.privacy_keyword_item;
    public static final int privacy_page = R.layout.privacy_page;
    public static final int terms_highlight_item = R.layout.terms_highlight_item;
    public static final int terms_info_text = R.layout.terms_info_text;
    public static final int terms_page = R.layout.terms_page;
    public static final int terms_tag_item = R.layout.terms_tag_item;
    public static final int trial_dialog = R.layout.trial_dialog;
    public static final int upgrade_dialog = R.layout.upgrade_dialog;
    /**
     * Separate from upgrade_dialog.
     */
    public static final int upgrade_notice_dialog = R.layout.upgrade_notice_dialog;
}
