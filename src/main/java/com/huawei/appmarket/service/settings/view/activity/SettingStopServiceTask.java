/*
 * Wraps a SettingStopServiceActivity as a Callable, so its doStopService can run on whatever
 * executor receives this task. call always returns null.
 */
package com.huawei.appmarket.service.settings.view.activity;

import java.util.concurrent.Callable;

public final class SettingStopServiceTask implements Callable<Object> {

    public final SettingStopServiceActivity activity;

    public SettingStopServiceTask(SettingStopServiceActivity settingStopServiceActivity) {
        this.activity = settingStopServiceActivity;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        this.activity.doStopService();
        return null;
    }
}
