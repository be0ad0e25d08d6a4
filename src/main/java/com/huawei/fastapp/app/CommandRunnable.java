package com.huawei.fastapp.app;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Unrecognised commands are only logged and ignored, so a new command needs its own case; a null
 * command throws NullPointerException at the switch.
 */
class CommandRunnable implements Runnable {
    final String command;

    final BaseLoaderActivity activity;

    CommandRunnable(BaseLoaderActivity activity, String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void run() {
        switch (command) {
            case "app.switchtodesktop":
                // The same step as the menu's minimise button: the task moves to the back.
                BaseLoaderActivity.exitOrMoveToBack(activity);
                break;
            case "app.close":
                // The same step as the menu's exit button.
                BaseLoaderActivity.exitGameOrBack(activity);
                break;

            case "app.back":
                activity.onBackPressed();
                break;

            default:
                FastLogUtils.d("BaseLoaderActivity", "unknown command:" + command);
                break;
        }
    }
}
