package com.tortetia.litegames;

/**
 * Holds the view-click listener of each detail list page, keyed by the page uri.
 */
public class ViewScrollManager extends KeyedCache<OnViewClickListener> {
    private static final ViewScrollManager INSTANCE = new ViewScrollManager();

    public static ViewScrollManager getInstance() {
        return INSTANCE;
    }
}
