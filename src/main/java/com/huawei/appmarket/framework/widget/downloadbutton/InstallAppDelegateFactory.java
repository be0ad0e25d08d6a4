/*
 * Produces InstallAppDelegate instances. It creates a new instance of the class set through
 * setDelegateClass by reflection, or a plain InstallAppDelegate when no class is set or
 * instantiation fails.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

public class InstallAppDelegateFactory {
    private static final String TAG = "InstallAppDelegateFactory";
    /**
     * Static and shared, so a class set later affects only delegates created afterwards.
     */
    private static Class<? extends InstallAppDelegate> mImplClass = null;

    public static InstallAppDelegate createDelegate() {
        InstallAppDelegate delegate = null;
        if (mImplClass != null) {
            try {
                // Needs an accessible no-argument constructor; otherwise one of the exceptions
                // below is logged and the default is returned.
                delegate = (InstallAppDelegate) mImplClass.newInstance();
            } catch (InstantiationException ex) {
                HiAppLog.e(TAG, "InstantiationException: " + ex.toString());
            } catch (IllegalAccessException ex2) {
                HiAppLog.e(TAG, "IllegalAccessException: " + ex2.toString());
            }
        }
        if (delegate == null) {
            return new InstallAppDelegate();
        }
        return delegate;
    }

    public static void setDelegateClass(Class<? extends InstallAppDelegate> cls) {
        mImplClass = cls;
    }
}
