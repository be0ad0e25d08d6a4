/*
 * Keeps one registered IDialogConfig class in a static field, each registration replacing the
 * last, and creates a fresh instance of it on every createDialogConfig call.
 */
package com.huawei.appgallery.ui.dialog.impl;

import com.huawei.appgallery.ui.dialog.AGDialogLog;
import com.huawei.appgallery.ui.dialog.api.IDialogConfig;

/**
 * DialogConfig工厂类
 */
public class DialogConfigFactory {

    private static final String TAG = "DialogConfigFactory";

    private static Class<? extends IDialogConfig> mImplClass;

    /**
     * 工厂函数，创建IDialgConfig实例。根据注册函数设置的实现类来创建实例。
     *
     * @return 不可能为null值，如果为null，则返回DefaultDialogConfig
     */
    public static IDialogConfig createDialogConfig() {
        IDialogConfig instance = null;
        if (mImplClass != null) {
            try {
                // Needs an accessible no-arg constructor; either reflective failure is logged and
                // falls through to DefaultDialogConfig.
                instance = mImplClass.newInstance();
            } catch (InstantiationException e) {
                AGDialogLog.LOG.e(TAG, "InstantiationException: " + e.toString());
            } catch (IllegalAccessException e) {
                AGDialogLog.LOG.e(TAG, "IllegalAccessException: " + e.toString());
            }
        }

        // With no class registered, or a failed creation, the default is returned, so callers do
        // not get null.
        return null == instance ? new DefaultDialogConfig() : instance;
    }

    /**
     * 注册config的实现对象
     *
     * @param clazz IDialgConfig的实现类
     */
    public static void registerDialogConfig(Class<? extends IDialogConfig> clazz) {
        mImplClass = clazz;
    }

}
