package com.huawei.appmarket.framework.startevents.control;

import android.app.Activity;

/**
 * 启动流控制基类
 */
public abstract class StartupFlowController {

    /**
     * 是否处于启动流中
     */
    public abstract boolean isInStartup();

    /**
     * 处理启动结果
     */
    protected abstract boolean handleStartupResult(boolean success);

    /**
     * 显示启动页
     *
     * @param context
     */
    protected abstract void showStartupActivity(Activity context);
}
