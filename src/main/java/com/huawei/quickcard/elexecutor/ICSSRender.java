package com.huawei.quickcard.elexecutor;

import android.view.View;

/**
 * interface of iCSSRender
 */
public interface ICSSRender {
    /**
     * render
     *
     * @param view view
     * @param css css
     */
    void render(View view, String css);
}
