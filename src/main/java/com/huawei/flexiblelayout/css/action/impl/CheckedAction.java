package com.huawei.flexiblelayout.css.action.impl;

import android.view.View;

import com.tortetia.litegames.CssAction;

/**
 * Action for the checked state of views; it supports no view and installs no listener.
 * <br><br>
 * View的选中状态对应的action，不支持任何View，也不设置监听
 */
public class CheckedAction extends CssAction {
    /**
     * Returns false for every view, and setup is empty, so no listener is installed.
     */
    @Override
    public boolean isSupported(View view) {
        return false;
    }

    @Override
    protected void setup() {
        // avoid warning of empty function
    }
}
