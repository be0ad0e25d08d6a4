package com.tortetia.litegames;

/**
 * Told how far the content under the page's action bar has scrolled.
 */
public interface ScrollListener {

    void onScrolled(int dx, int dy);
}
