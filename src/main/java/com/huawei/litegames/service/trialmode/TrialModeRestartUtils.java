/*
 * Shows and removes restart-guide windows on activities and decides whether the guide should
 * appear again. One lazily created instance keeps a map from activity class name to its window:
 * showRestartView creates, stores and shows one, and removeRestratView takes it out and detaches
 * it. A dismissal is saved as a timestamp in shared preferences, which isNeedShowRestartWindow
 * checks against a two-day window.
 */
package com.huawei.litegames.service.trialmode;

import android.app.Activity;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;

import java.util.Date;
import java.util.HashMap;

/**
 * 负责试用版渠道重启提示过程的工具类
 *
 */
public class TrialModeRestartUtils {
    private static TrialModeRestartUtils instant;

    private static final String TRIAL_MODE_GUIDE_CANCEL_TIME = "trial_mode_cancel_time";

    private static final Object LOCK = new Object();

    /**
     * Two days in milliseconds: 1000*60*60*24*2 = 172,800,000.
     */
    private static final Long TIME_MAX = 1000L*60*60*24*2;

    private HashMap<String,GuideRestartAppWindow> windowHashMap = new HashMap<>();


    public static TrialModeRestartUtils getInstant() {
        synchronized (LOCK) {
            if (instant == null) {
                instant = new TrialModeRestartUtils();
            }
            return instant;
        }
    }

    /**
     * Zero means no stamp was saved and counts as invalid. Otherwise the stamp is valid only while
     * it is less than maxValue from now in either direction. For example, a stamp one day old
     * gives val 86,400,000, which is valid, while a stamp two days in the future is not.
     */
    private boolean isValid(long innerValue, long maxValue) {
        if (innerValue == 0) {
            return false;
        }
        long now = new Date().getTime();
        long val = now - innerValue;
        return !(val >= maxValue || val <= -maxValue);
    }

    public HashMap<String, GuideRestartAppWindow> getWindowMap() {
        return windowHashMap;
    }

    public boolean isNeedShowRestartWindow() {
        long store = FlagSharedPref.getInstance().getLong(TRIAL_MODE_GUIDE_CANCEL_TIME, 0);
        return !isValid(store,TIME_MAX);
    }

    public void removeRestratView(Activity activity) {
        GuideRestartAppWindow guideRestartWindow = windowHashMap.remove(activity.getClass().getName());
        if (guideRestartWindow != null) {
            guideRestartWindow.removeViewFromWindow(activity);
        }
    }

    public void setRestartCancelTime() {
        Date date = new Date();
        long now = date.getTime();
        FlagSharedPref.getInstance().putLong(TRIAL_MODE_GUIDE_CANCEL_TIME, now);
    }

    public void showRestartView(Activity activity) {
        if (!(activity instanceof BaseActivity)) {
            return;
        }

        // The window is created, stored and shown only when the service mode equals 3; other modes
        // leave the map unchanged.
        int serviceMode = SettingDB.getInstance().getApplicationServiceMode();
        if (serviceMode == 3) {
            GuideRestartAppWindow guideRestartWindow = new GuideRestartAppWindow(activity);
            windowHashMap.put(activity.getClass().getName(), guideRestartWindow);
            guideRestartWindow.showOnActivity(activity);
        }
    }
}
