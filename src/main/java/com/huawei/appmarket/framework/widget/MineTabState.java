/*
 * Remembers whether the user has entered the "mine" tab, using a lazily created singleton that
 * loads the flag from storage on first read and caches it. Writes reach storage and the log only
 * when the value changes.
 */
package com.huawei.appmarket.framework.widget;

import com.huawei.appmarket.support.storage.StorageManager;
import com.tortetia.litegames.AppLog;

/**
 * 是否进入过“我的”Tab
 *
 */
public final class MineTabState {
    private static MineTabState instance;
    private Boolean enteredMineTab = null;

    private MineTabState() {}

    public static MineTabState getInstance() {
        if (instance == null) {
            instance = new MineTabState();
        }
        return instance;
    }

    public boolean isEnteredMineTab() {
        // Null means not yet loaded; a missing stored entry reads as false.
        if (enteredMineTab == null) {
            enteredMineTab = StorageManager.getInstance().getBoolean("is_entered_mine_tab", false);
        }
        return enteredMineTab;
    }

    public void setEnteredMineTab(boolean enterMineTab) {
        // The first set always writes, since the cache is still null; later calls with the same
        // value are skipped.
        if (enteredMineTab == null || enteredMineTab != enterMineTab) {
            enteredMineTab = enterMineTab;
            StorageManager.getInstance().putBoolean("is_entered_mine_tab", enterMineTab);
            AppLog.info("ManageNumService", "setEnterMineTab enter:" + enterMineTab);
        }
    }
}
