package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;

/**
 * Implemented by an activity whose title follows the style of the list page that it shows.
 */
public interface TabViewHelper {
    /**
     * Applies the card style of the page to the title.
     *
     * @param style the page's style type
     * @param styleSheet the page's style sheet
     * @param cssSelector the selector of the page within styleSheet
     */
    void applyCardStyle(int style, CSSStyleSheet styleSheet, String cssSelector);

    /**
     * Reports how far the first list item has scrolled under the title: its scrolled-off distance
     * and its height, or 1 and -1 once the list has left the top.
     */
    void onTitleScroll(int scrolled, int height);
}
