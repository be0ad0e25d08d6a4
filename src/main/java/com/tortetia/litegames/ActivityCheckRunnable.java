/*
 * Starts the OTA update check for the task's activity on the background executor, unless that
 * activity is no longer available, in which case it only logs and returns.
 */
package com.tortetia.litegames;

class ActivityCheckRunnable implements Runnable {
    final CheckUpgradeTask task;

    ActivityCheckRunnable(CheckUpgradeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (ActivityUtil.isActivityUnavailable(task.activity)) {
            AppLogger2.logInfo("UpdateCheckTask", "activity have finished.do not check ota update.");
            return;
        }
        task.checker.checkOtaUpdate(task.activity);
    }
}
