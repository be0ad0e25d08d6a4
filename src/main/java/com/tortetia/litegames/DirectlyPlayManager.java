package com.tortetia.litegames;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the directly-play ad's state for the process: which cover view is on screen.
 */
public final class DirectlyPlayManager {
    private static final DirectlyPlayManager INSTANCE = new DirectlyPlayManager();

    private final CoverViewHolder coverViewHolder = new CoverViewHolder();

    private DirectlyPlayManager() {
    }

    public static DirectlyPlayManager getInstance() {
        return INSTANCE;
    }

    public CoverViewHolder getCoverViewHolder() {
        return coverViewHolder;
    }

    /**
     * Holds the cover view now shown, weakly so a closed activity is not kept; null clears it.
     */
    public static final class CoverViewHolder {
        private volatile WeakReference<View> coverView = new WeakReference<>(null);

        public void setCoverView(View view) {
            coverView = new WeakReference<>(view);
        }
    }
}
