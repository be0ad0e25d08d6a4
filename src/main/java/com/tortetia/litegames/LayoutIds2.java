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
}
