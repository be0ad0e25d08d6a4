package com.tortetia.litegames;

import android.view.View;

/**
 * Holds the view-click listener of each detail list page, keyed by the page uri.
 */
public class ViewScrollManager extends KeyedCache<OnViewClickListener> {
    private static final ViewScrollManager INSTANCE = new ViewScrollManager();

    public static ViewScrollManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the view to the listener registered under the page uri; nothing happens when none is.
     */
    public void notifyExposure(String uri, View view) {
        if (cache == null || uri == null) {
            return;
        }
        OnViewClickListener listener = cache.get(uri);
        if (listener != null) {
            listener.onViewClick(view);
        }
    }
}
