/*
 * On each configuration change, tells the app assistant whether the game's activity is in the
 * background or the foreground, based on its window mode. The activity is held weakly, so after it
 * is collected the callback does nothing. Free-form or split-screen mode counts as background
 * whatever the foreground state. Otherwise a foreground notice is sent only when the activity is
 * both on top and in the foreground. It carries a delay read from AbTestConfigSp, which defaults
 * to "10". In any other state no notification is sent.
 */
package com.huawei.quickgame.module;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.module.ad.control.AbTestConfigSp;
import com.huawei.quickgame.module.gameassistant.SyncAppContentProviderHelper;
import com.tortetia.litegames.WindowModeHelper;

import java.lang.ref.WeakReference;

public class WindowModeChangeCallBack implements ComponentCallbacks {
    private static final String TAG = "WindowModeChangeCallBack";
    /**
     * Held weakly so that this registered callback does not keep the activity alive.
     */
    private WeakReference<Activity> mActivity;
    private String packageName;

    public WindowModeChangeCallBack(String packageName, Activity activity) {
        this.packageName = packageName;
        this.mActivity = new WeakReference<>(activity);
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        Activity activity = this.mActivity.get();
        if (activity == null) {
            return;
        }
        WindowModeHelper helper = WindowModeHelper.getInstance();
        boolean isFreeformMode = helper.isInMultiWindowFreeformMode(activity);
        boolean isSplitScreenMode = helper.isInMultiWindowSplitScreenMode(activity);
        boolean isForeground = helper.isForeground(activity);
        // Multi-window is checked first, so it wins even when the activity is top and foreground.
        if (isFreeformMode || isSplitScreenMode) {
            FastLogUtils.i(TAG, "in multiWindowFreeformMode or multiWindowSplitScreenMode");
            SyncAppContentProviderHelper.getInstance().notifyAppAssistantInBackground(activity, this.packageName);
        } else if (helper.isTopActivity(activity) && isForeground) {
            FastLogUtils.i(TAG, "is top " + helper.isTopActivity(activity));
            // The delay stays a String and is passed on unchanged; "10" applies only when the key
            // is absent.
            String string = new AbTestConfigSp(activity).getString("ab_test_config_launch_assistant_gift_window_delay_key", "10");
            FastLogUtils.i(TAG, "delayTime from preference is " + string);
            SyncAppContentProviderHelper.getInstance().notifyAppAssistantInForeground(activity, this.packageName, string);
        }
    }

    @Override // android.content.ComponentCallbacks
    public void onLowMemory() {
    }
}
