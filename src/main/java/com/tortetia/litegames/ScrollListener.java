package com.tortetia.litegames;

/**
 * Told how far the content under the page's action bar has scrolled.
 */
public interface ScrollListener {

    void onScrolled(int dx, int dy);

    /**
     * Told when the list's scroll state changes (RecyclerView's SCROLL_STATE_* values).
     */
    void onScrollStateChanged(int newState);
}
