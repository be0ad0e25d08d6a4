/*
 * Gathers the personal page's dimension, drawable, view id, layout and string resource ids from
 * the app's R class into nested classes grouped by resource kind, so callers reach each id through
 * a short, fixed name.
 */
package com.huawei.gamebox;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class PersonalResources {
    public static final class DimenRes {
        public static final int personal_list_padding_top = R.dimen.personal_list_padding_top;
    }

    public static final class DrawableRes {
        public static final int default_bg = R.drawable.default_bg;
        public static final int personal_header_bg = R.drawable.personal_header_bg;
    }

    public static final class IdRes {
        public static final int nested_scrolling_layout = R.id.nested_scrolling_layout;
        public static final int personal_header = R.id.personal_header;
        public static final int personal_list_view = R.id.personal_list_view;
        public static final int search_layout = R.id.search_layout;
    }

    public static final class LayoutRes {
        public static final int fragment_personal = R.layout.fragment_personal;
        public static final int fragment_personal_petal = R.layout.fragment_personal_petal;
    }

    /**
     * This group has a lower-case name, unlike the others, so callers write
     * PersonalResources.string.
     */
    public static final class string {
        public static final int personal_info_card_event = R.string.personal_info_card_event;
        public static final int personal_ticket_event = R.string.personal_ticket_event;
    }
}
