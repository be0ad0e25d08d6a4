package com.huawei.appmarket.service.sortition;

import android.os.SystemClock;

import com.tortetia.litegames.AppLogger2;

/**
 * Keeps the figures of one draw-card popup: how far the list was scrolled before it, how long it
 * stayed shown and how it ended; each ended popup is written to the log.
 */
public class DrawCardStatsReporter {
    private static final String TAG = "DrawCardStatsReporter";

    private long shownAt = 0;

    private int maxScreens = 0;

    private boolean closedByUser = false;

    /**
     * Records how many screens the list is scrolled down; the farthest one counts.
     */
    public void onScrollScreens(int screens) {
        if (screens > maxScreens) {
            maxScreens = screens;
        }
    }

    public void onPopupShown() {
        shownAt = SystemClock.elapsedRealtime();
        closedByUser = false;
    }

    public void onCloseClick() {
        closedByUser = true;
    }

    /**
     * Ends the current popup; does nothing when no popup is shown.
     */
    public void onPopupDismissed() {
        if (shownAt == 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - shownAt;
        AppLogger2.logInfo(TAG, "popup dismissed, shown " + duration + " ms, closedByUser " + closedByUser
                + ", screens scrolled " + maxScreens);
        shownAt = 0;
    }

    /**
     * The drawn cards were handed on; the scroll count starts again for the next popup.
     */
    public void onCardsSubmitted() {
        AppLogger2.logInfo(TAG, "cards submitted after " + maxScreens + " screens");
        maxScreens = 0;
    }
}
