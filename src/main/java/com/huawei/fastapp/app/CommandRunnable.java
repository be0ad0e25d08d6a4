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
                activity.switchToDesktop();
                break;
            case "app.close":
                activity.performClickAutoActionBarExit();
                break;

            case "app.back":
                activity.performClickAutoActionBarBack();
                break;

            default:
                FastLogUtils.d("BaseLoaderActivity", "unknown command:" + command);
                break;
        }
    }
}
