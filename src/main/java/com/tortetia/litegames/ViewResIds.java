/*
 * Constants for the card content and footer layout resource ids.
 */
package com.tortetia.litegames;

public final class ViewResIds {

    public static final int CONTENT_LAYOUT =R.layout.fragment_card_content_layout;

    public static final int FOOTER_LAYOUT =R.layout.footer_base_item_layout;
}
