/*
 * Host hooks for home-screen shortcuts: a support check, plus add, refresh, remove and create
 * calls. Add and refresh take a Context; remove and create take an Activity.
 */
package com.huawei.fastapp.app.shortcut;

import android.app.Activity;
import android.content.Context;

public interface IHostShortcutHook {
    /**
     * 判断是否创建快捷方式
     */
    boolean isShortcutSupported();

    /**
     * 添加快捷方式
     *
     * @param packageName 包名
     * @param appName     应用名字
     */
    void addShortcut(Context context, String packageName, String appName);

    void refreshShortcuts(Context context);

    void removeShortcut(Activity context, String packageName);

    void createShortcut(Activity context, String packageName);
}
