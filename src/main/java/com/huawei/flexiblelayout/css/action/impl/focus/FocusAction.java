/*
 * Applies ":focus" style to focusable views. It installs a FocusChangeWrapper that keeps any
 * existing focus listener as its delegate. Gaining focus activates and applies the style; losing
 * it deactivates and restores the style.
 */
package com.huawei.flexiblelayout.css.action.impl.focus;

import android.view.View;

import com.tortetia.litegames.CssAction;

/**
 * Handles pseudo class ":focus" for views.
 * <br><br>
 * 处理View的":focus"伪类样式
 */
public class FocusAction extends CssAction implements FocusChangeWrapper.FocusCallback {
    @Override
    protected void setup() {
        if (!isSupported(targetView)) {
            return;
        }
        View.OnFocusChangeListener listener = targetView.getOnFocusChangeListener();
        // If a wrapper is already installed, a repeated setup adds no second layer of wrapping.
        if (!(listener instanceof FocusChangeWrapper)) {
            FocusChangeWrapper wrapper = new FocusChangeWrapper(this);
            wrapper.setDelegate(listener);
            targetView.setOnFocusChangeListener(wrapper);
        }
    }

    @Override
    public void onFocusLost() {
        deactivate();
        restoreStyle();
    }

    @Override
    public void onFocusGained() {
        activate();
        applyStyle();
    }

    @Override
    public boolean isSupported(View view) {
        return view.isFocusable();
    }
}
