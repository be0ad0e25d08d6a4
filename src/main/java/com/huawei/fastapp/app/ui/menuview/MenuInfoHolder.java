/*
 * Keeps the latest native ad info for the menu and a visibility flag on one shared instance, and
 * can pass ad info to a showable activity's menu view after a short delay.
 */
package com.huawei.fastapp.app.ui.menuview;

import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.bean.NativeAdInfo;
import com.tortetia.litegames.DelayedTaskScheduler;
import com.tortetia.litegames.UnitedAdPopViewManager;

/**
 * Holder for menu info
 *
 */
public class MenuInfoHolder {
    private static MenuInfoHolder instance = new MenuInfoHolder();

    private boolean menuVisible = false;

    protected NativeAdInfo menuInfo;

    public static MenuInfoHolder getInstance() {
        return instance;
    }

    // Stores the menu info and passes it to the activity's menu view after 200 ms
    public static void showMenuDelayed(final BaseLoaderActivity activity, final
    NativeAdInfo finalMenuInfo) {
        // The info is stored first, so it is kept even when no showable activity, menu view or
        // callback is found.
        DelayedTaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MenuInfoHolder.getInstance().setMenuInfo(finalMenuInfo);
                BaseLoaderActivity showableActivity =UnitedAdPopViewManager.findShowableActivity(activity);
                if (showableActivity == null) {
                    return;
                }
                // Both the menu view and its loader callback must exist before showMenu is called.
                if (showableActivity.getMenuView() != null &&
                    showableActivity.getMenuView().getLoaderCallback() != null) {
                    showableActivity.getMenuView().getLoaderCallback().showMenu(showableActivity, finalMenuInfo);
                }
            }
        }, 200L);

    }

    public NativeAdInfo getMenuInfo() {
        return menuInfo;
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    public void setMenuVisible(boolean pMenuVisible) {
        this.menuVisible = pMenuVisible;
    }

    public void setMenuInfo(NativeAdInfo menuInfo) {
        this.menuInfo = menuInfo;
    }
}
