/*
 * Integer view id constant for a content view.
 */
package com.tortetia.litegames;

public final class ViewResIds2 {
    // 0x7f0b0df7
    public static final int CONTENT_VIEW_ID = 2131430903;
}
