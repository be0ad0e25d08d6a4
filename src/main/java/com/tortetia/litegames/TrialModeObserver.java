/*
 * Activity lifecycle observer that keeps the last seen trial-mode flag and compares it on every
 * resume of a package the lifecycle manager accepts. A change into trial mode hides the floating
 * window and a change out of it shows the window, while an unchanged flag does nothing.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.litegames.service.floatwindow.PetalFloatWindowManager;
import com.huawei.quickapp.init.ActivityLifecycleObserver;

/**
 * Forwards trial-mode changes to PetalFloatWindowManager whenever an activity of a non-excluded package
 * resumes.
 */
public class TrialModeObserver implements ActivityLifecycleObserver {
    private static final String TAG = "TrialModeObserver";

    /**
     * Starting at false means a first resume in trial mode hides the window, while a first resume
     * outside it changes nothing.
     */
    private boolean trialMode = false;

    @Override
    public void onActivityResume(Activity activity, String packageName) {
        if (QuickAppLifecycleManager.getInstance().isInvalidPackage(packageName)) {
            return;
        }
        boolean newTrialMode = TrialModeProvider.isTrialMode();
        boolean hasChangeTrialMode = trialMode != newTrialMode;
        if (hasChangeTrialMode) {
            Logger4.info(TAG, "onActivityResume hasChangeTrialMode, isTrialMode: " + trialMode
                    + ", newIsTrialMode: " + newTrialMode);
            trialMode = newTrialMode;
            if (newTrialMode) {
                PetalFloatWindowManager.getInstance().hideFloatWindow();
            } else {
                PetalFloatWindowManager.getInstance().showFloatWindow();
            }

        }
    }


}
