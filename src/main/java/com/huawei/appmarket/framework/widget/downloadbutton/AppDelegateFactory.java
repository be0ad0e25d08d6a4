/*
 * Creates an OpenAppDelegate from the subclass held in delegateClass when one is set; otherwise,
 * or when creating it fails, a plain OpenAppDelegate is returned.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import com.tortetia.litegames.AppLogger2;

public class AppDelegateFactory {
    private static Class<? extends OpenAppDelegate> delegateClass;

    public static OpenAppDelegate createDelegate() {
        OpenAppDelegate delegate = null;
        Class<? extends OpenAppDelegate> cls = delegateClass;
        if (cls != null) {
            try {
                // newInstance needs an accessible no-argument constructor. InstantiationException
                // and IllegalAccessException are logged and lead to the default delegate.
                delegate = cls.newInstance();
            } catch (InstantiationException e) {
                AppLogger2.logError("OpenAppDelegateFactory", "InstantiationException: " + e.toString());
            } catch (IllegalAccessException e) {
                AppLogger2.logError("OpenAppDelegateFactory", "IllegalAccessException: " + e.toString());
            }
        }
        return delegate == null ? new OpenAppDelegate() : delegate;
    }
}
