package com.tortetia.litegames;

import android.view.View;

/**
 * Registered with ExposureManager under a page URI; told when a view of that page has just come
 * into sight (a folded section expanded), so the page can bring it fully on screen.
 */
public interface ExposureCallback {
    void onExposure(View view);
}
