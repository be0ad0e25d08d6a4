package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.hmf.tasks.Tasks;

/**
 * Decides whether to run OTA checks and closes the app when a compulsory update is required.
 */
public class OtaUpdateChecker {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one instance.
     */
    private static final OtaUpdateChecker instance = new OtaUpdateChecker();

    public static OtaUpdateChecker getInstance() {
        return instance;
    }

    public void checkForUpdates(Activity activity) {
        // Returns at once; the check runs off the calling thread, so callers must not expect any
        // result when this returns.
        Tasks.callInBackground(new CheckUpgradeTask(this, activity));
    }

    // Skips checks below the version threshold when the device was activated within the last
    // two days or no activation time is recorded.
    final boolean isRecentlyActivated() {
        boolean result = false;
        // At or above this category value the result stays false and the check always runs,
        // whatever the activation time.
        if (DeviceInfoUtil2.getDeviceCategory(ApplicationWrapper.getInstance().getContext()) < 20000000) {
            long activeTime = FlagSharedPref.getInstance().getLong("IS_FIRST_REPORT_ACTIVE_TIME", 0L);
            if (activeTime > 0L) {
                long activeDate = TimeUtil.truncateToDay(activeTime);
                long currentDate = TimeUtil.truncateToDay(System.currentTimeMillis());
                AppLogger2.logVerbose("UpdateCheckTask", "activeDate:" + activeDate + ", currentDate:" + currentDate);
                // 172800000 ms is 48 hours. With both values at day boundaries, a device activated
                // on day D is skipped on D and D+1 and checked from D+2, where the difference is
                // exactly 172800000 and no longer smaller.
                result = currentDate - activeDate < 172800000L;
            } else {
                // No stored time (0 or negative) counts as recently activated, so the check is
                // skipped.
                result = true;
            }
        }
        return result;
    }

    private void closeAppIfCompulsory(boolean isWarm, Activity activity) {
        OtaUpdateCheckTask.checkUpdate(activity, apkInfo -> {
            // Only exactly 1 closes the app; any other value leaves it running.
            if (apkInfo.getIsCompulsoryUpdate_() == 1) {
                // Order: finish this activity, pause the downloads as the app is exiting, then
                // close the app.
                activity.finish();
                DownloadTaskManager.getInstance().pauseAllTasks(1);
                AbstractBaseActivity.sendSelfUpgradeBroadcast(activity);
                AppLogger2.logInfo("UpdateCheckTask", "doCloseApp end");
            }
        }, isWarm);
    }

    final void checkOtaUpdate(Activity activity) {
        // onConfirm passes isWarm true; onCancel and a false onCheckResult pass false; a true
        // onCheckResult does nothing.
        OtaUpdateCheckTask.checkForegroundCrash(activity, new OtaUpdateCheckTask.OnCheckResultListener() {
            @Override
            public void onConfirm() {
                OtaUpdateChecker.this.closeAppIfCompulsory(true, activity);
            }

            @Override
            public void onCheckResult(boolean result) {
                if (!result) {
                    OtaUpdateChecker.this.closeAppIfCompulsory(false, activity);
                }
            }

            @Override
            public void onCancel() {
                OtaUpdateChecker.this.closeAppIfCompulsory(false, activity);
            }
        });
    }
}
