package com.tortetia.litegames;

import android.view.View;

/**
 * Pairs a view with its CssRule, and both are assigned only in the constructor.
 */
public class ViewBinder {

    private CssRule presenter;
    private View view;

    public ViewBinder(View view, CssRule presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
