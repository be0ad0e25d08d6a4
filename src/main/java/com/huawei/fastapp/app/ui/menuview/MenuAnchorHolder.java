/*
 * Stores the anchor view passed to its setter; no getter is defined.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

public class MenuAnchorHolder {
    private View anchorView;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
}
