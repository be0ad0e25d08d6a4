package com.huawei.flexiblelayout.css.action.impl;

import android.view.View;

import com.tortetia.litegames.CssAction;

/**
 * A virtual action that does nothing.
 * <br><br>
 * 不做任何处理的虚拟action
 */
public class VirtualAction extends CssAction {
    /**
     * Every hook is a no-op, so this action changes no style and installs no listener on any view.
     */
    @Override
    public boolean isSupported(View view) {
        return false;
    }

    @Override
    protected void setup() {
        // avoid warning of empty function
    }

    @Override
    protected void applyStyle() {
        // avoid warning of empty function
    }

    @Override
    protected void restoreStyle() {
        // avoid warning of empty function
    }

    @Override
    protected void prepare(View view) {
        // avoid warning of empty function
    }
}
