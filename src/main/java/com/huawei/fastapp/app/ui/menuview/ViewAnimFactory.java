package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

/**
 * holds a view whose width can be changed
 */
public class ViewAnimFactory {

    private View targetView;

    /**
     * set viewWidth
     *
     * @param width width
     */
    public void setViewWidth(int width) {
        // This is a no-op until setView is called.
        if (targetView == null) {
            return;
        }
        // Changes only the width in the existing layout params, then requests a new layout.
        targetView.getLayoutParams().width = width;
        targetView.requestLayout();
    }

    public void setView(View view) {
        targetView = view;
    }
}
