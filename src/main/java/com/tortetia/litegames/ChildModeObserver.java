/*
 * Reacts when an activity resumes for a package that QuickAppLifecycleManager does not mark
 * invalid. It reads the child-mode flag and hides the floating window when child mode turns on, or
 * shows it when child mode turns off.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.litegames.service.floatwindow.PetalFloatWindowManager;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.huawei.quickapp.init.ActivityLifecycleObserver;

public class ChildModeObserver implements ActivityLifecycleObserver {

    /**
     * Last value seen; it starts false, so a first resume with child mode off changes nothing,
     * while a first resume with it on hides the window.
     */
    private boolean childModeEnabled = false;

    @Override
    public void onActivityResume(Activity activity, String packageName) {
        if (QuickAppLifecycleManager.getInstance().isInvalidPackage(packageName)) {
            return;
        }
        boolean newChildModeEnabled = MainProcessDataHelper.isChildModeEnabled(activity);
        boolean changed = newChildModeEnabled != childModeEnabled;
        if (changed) {
            Logger4.info("ChildModeObserver", "onActivityResume hasChangeChildModeStatus, childMode: " +
                    childModeEnabled + ", childModeNew: "+ newChildModeEnabled);
            childModeEnabled = newChildModeEnabled;
            if (newChildModeEnabled) {
                PetalFloatWindowManager.getInstance().hideFloatWindow();
            } else {
                PetalFloatWindowManager.getInstance().showFloatWindow();
            }
        }
    }
}
