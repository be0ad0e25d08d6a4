/*
 * Collects layout resource ids as constants so callers can refer to them through one class.
 */
package com.tortetia.litegames;

/**
 * layout id
 */
public final class LayoutIds2 {
    /**
     * choice apps header layout id
     */
    public static final int HEADER_LAYOUT_ID = R.layout.choice_apps_header_layout;
    /**
     * choice apps footer layout id
     */
    public static final int FOOTER_LAYOUT_ID = R.layout.choice_apps_footer_layout;

    /**
     * The protocol dialog and switch layout constants keep the same names as their resources. Each
     * constant mirrors one R.layout id, so renaming a resource means updating only the right-hand
     * side here.
     */
    public static final int first_protocol_dialog = R.layout.first_protocol_dialog;
    public static final int first_protocol_dialog_tall = R.layout.first_protocol_dialog_tall;
    public static final int protocol_dialog = R.layout.protocol_dialog;
    public static final int protocol_dialog_multi_window = R.layout.protocol_dialog_multi_window;
    public static final int switchItemLayoutId = R.layout.switch_item_layout_id;
    public static final int switchLayoutId = R.layout.switch_layout_id;
}
