/*
 * Stores one view reference given through its setter.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

public class MenuAnchor {
    private View anchorView;

    public void setAnchorView(View view) {
        this.anchorView = view;
    }
}
