/*
 * Re-exports resource ids from the app's R class under nested classes named after Android resource
 * kinds (drawable, id, layout, string, styleable), so code in this package can refer to them
 * through ResourceIds9 instead of importing that R class. Each constant takes the value of the R
 * field with the same name, so a resource added, renamed or removed there has to be mirrored here
 * by hand.
 */
package com.huawei.gamebox;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ResourceIds9 {
    /**
     * Six drawables: one named mask_none and five numbered mask types, 0 through 4.
     */
    public static final class drawable {
        public static final int mask_none = R.drawable.mask_none;
        public static final int mask_type_0 = R.drawable.mask_type_0;
        public static final int mask_type_1 = R.drawable.mask_type_1;
        public static final int mask_type_2 = R.drawable.mask_type_2;
        public static final int mask_type_3 = R.drawable.mask_type_3;
        public static final int mask_type_4 = R.drawable.mask_type_4;
    }

    /**
     * View ids named after tab hosts, list data, a message text, and network settings and
     * reconnect controls.
     */
    public static final class id {
        public static final int fragment_tab_host = R.id.fragment_tab_host;
        public static final int list_data_layout = R.id.list_data_layout;
        public static final int message_text = R.id.message_text;
        public static final int network_settings_button = R.id.network_settings_button;
        public static final int network_settings_link = R.id.network_settings_link;
        public static final int reconnect_button = R.id.reconnect_button;
        public static final int remind_bar_content = R.id.remind_bar_content;
        public static final int tabs_content_layout = R.id.tabs_content_layout;
    }

    public static final class layout {
        public static final int multi_tabs_fragment = R.layout.multi_tabs_fragment;
        public static final int network_remind_bar = R.layout.network_remind_bar;
    }

    /**
     * Texts for the load-failed, no-connection, reconnecting and service-error cases.
     */
    public static final class string {
        public static final int network_remind_load_failed = R.string.network_remind_load_failed;
        public static final int network_remind_no_connection = R.string.network_remind_no_connection;
        public static final int network_remind_reconnecting = R.string.network_remind_reconnecting;
        public static final int network_remind_service_error = R.string.network_remind_service_error;
    }

    public static final class styleable {
        /**
         * Under the usual Android styleable scheme, this array lists the attributes to read
         * through obtainStyledAttributes, and the two int constants below are indices into the
         * array that call returns.
         */
        public static final int[] MaskImageView = R.styleable.MaskImageView;
        public static final int MaskImageView_maskMode = R.styleable.MaskImageView_maskMode;
        public static final int MaskImageView_maskType = R.styleable.MaskImageView_maskType;
    }
}
