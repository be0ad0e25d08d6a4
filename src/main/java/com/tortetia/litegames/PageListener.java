package com.tortetia.litegames;

/**
 * Told by a list page when it is attached to its activity and when its column is selected or
 * left; the page is named by its uri.
 */
public interface PageListener {
    void onPageAttached(String pageUri, boolean selected);

    void onPageSelected(String pageUri);

    void onPageUnselected(String pageUri);
}
