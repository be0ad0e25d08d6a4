package com.huawei.quickapp.framework.ui.component;

import android.view.View;

/**
 * Interface definition for a component that can show and dismiss a floating view.
 */
public interface Floating {

    /**
     * show floating view
     * @param view
     */
    void show(View view);

    /**
     * dismiss floating view
     */
    void dismiss();
}
