/*
 * Creates an OpenAppDelegate, instantiating the class held in mClass reflectively when one is set
 * and falling back to a plain OpenAppDelegate.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import com.tortetia.litegames.AppLogger2;

/**
 * 反射方式生成代理实例.
 * 
 *
 */
public class OpenAppDelegateFactory {
    private static Class<? extends OpenAppDelegate> mClass = null;

    public static OpenAppDelegate create() {
        Class<? extends OpenAppDelegate> klass;
        OpenAppDelegate delegate = null;

        klass = mClass;
        if (klass != null) {
            try {
                delegate = klass.newInstance();
            } catch (InstantiationException e) {
                AppLogger2.logError("OpenAppDelegateFactory", "InstantiationException: " + e.toString());
            } catch (IllegalAccessException e) {
                AppLogger2.logError("OpenAppDelegateFactory", "IllegalAccessException: " + e.toString());
            }
        }

        // Falls back when no class is set or its construction threw, so the result is never null.
        return delegate == null ? new OpenAppDelegate() : delegate;
    }

}
