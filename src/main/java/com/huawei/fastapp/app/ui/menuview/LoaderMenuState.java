/*
 * Process-wide singleton that keeps the latest MenuInfo and a shown flag. showMenuDelayed
 * schedules a task that, after a delay of 200, stores the info here and then asks the activity's
 * menu display callback to show it.
 */
package com.huawei.fastapp.app.ui.menuview;

import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.bean.MenuInfo;
import com.tortetia.litegames.ActivityUtils;
import com.tortetia.litegames.DelayedTaskUtils;

public class LoaderMenuState {
    private static LoaderMenuState instance = new LoaderMenuState();
    protected MenuInfo menuInfo;
    private boolean menuShown = false;

    public static LoaderMenuState getInstance() {
        return instance;
    }

    /**
     * 显示菜单
     */
    public static void showMenuDelayed(BaseLoaderActivity activity, MenuInfo menuInfo) {
        DelayedTaskUtils.postDelayed(() -> {
            // The info is stored before the activity check, so it is kept even when the activity
            // is no longer valid.
            getInstance().setMenuInfo(menuInfo);
            BaseLoaderActivity runActivity = ActivityUtils.getValidActivity(activity);
            if (runActivity == null) {
                return;
            }
            // Both the menu helper and its callback may be absent; in that case the menu is not
            // shown.
            if (runActivity.getMenuHelper() != null && runActivity.getMenuHelper().getMenuDisplayCallback() != null) {
                runActivity.getMenuHelper().getMenuDisplayCallback().show(runActivity, menuInfo);
            }
        }, 200L);
    }

    public MenuInfo getMenuInfo() {
        return menuInfo;
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    public void setMenuShown(boolean menuShown) {
        this.menuShown = menuShown;
    }

    public void setMenuInfo(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }
}
