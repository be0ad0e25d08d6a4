/*
 * Returns early for a recently activated device. Otherwise it computes the upgrade result code
 * between a storage init and release. It then queues an ActivityCheckRunnable on
 * BackgroundExecutor, which later reads this task's checker and activity fields.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appmarket.support.storage.StorageManager;

import java.util.concurrent.Callable;

class CheckUpgradeTask implements Callable<Object> {
    final OtaUpdateChecker checker;
    final Activity activity;

    CheckUpgradeTask(OtaUpdateChecker checker, Activity activity) {
        this.checker = checker;
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        AppLogger2.logInfo("UpdateCheckTask", "check upgrade return,start check Client OTA Update");
        if (checker.isRecentlyActivated()) {
            AppLogger2.logInfo("UpdateCheckTask", "buy quantity version skip update.");
            return null;
        }
        // The upgrade result code is computed while storage is held (init to release); keep the
        // three calls in this order.
        StorageManager.getInstance().init();
        AppUpgradeUtil.getUpgradeResultCode(true);
        StorageManager.getInstance().release();
        BackgroundExecutor.INSTANCE.execute(new ActivityCheckRunnable(this));
        // The return value is always null; the work is done through the checker and the activity,
        // not through the result.
        return null;
    }
}
