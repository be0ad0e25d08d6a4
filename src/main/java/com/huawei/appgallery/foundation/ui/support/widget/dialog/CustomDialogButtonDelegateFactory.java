/*
 * Builds a DialogButtonDelegate by reflection from the class held in delegateClass. It falls back
 * to a plain DialogButtonDelegate when no class is set or instantiation fails, so create never
 * returns null.
 */
package com.huawei.appgallery.foundation.ui.support.widget.dialog;

import com.tortetia.litegames.AppLogger2;

/**
 * 自定义Dialog按钮工厂类
 *
 */
public class CustomDialogButtonDelegateFactory {
    private static Class<? extends DialogButtonDelegate> delegateClass;

    /**
     * 按钮工厂
     *
     * @return DialogButtonDelegate
     */
    public static DialogButtonDelegate create() {
        DialogButtonDelegate delegate;
        try {
            // newInstance needs an accessible no-argument constructor; its failures are logged and
            // fall through to the default.
            delegate = (delegateClass == null ? null : delegateClass.newInstance());
        } catch (InstantiationException e) {
            delegate = null;
            AppLogger2.logError("CustomDialogButtonDelegateFactory", "InstantiationException: " + e.toString());
        } catch (IllegalAccessException e) {
            delegate = null;
            AppLogger2.logError("CustomDialogButtonDelegateFactory", "IllegalAccessException: " + e.toString());
        }

        if (delegate == null) {
            delegate = new DialogButtonDelegate();
        }
        return delegate;
    }
}
