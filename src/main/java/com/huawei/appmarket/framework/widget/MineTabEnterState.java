/*
 * Remembers whether the mine tab has been entered, both in memory and in FlagSharedPref under
 * "is_entered_mine_tab". The first read loads the stored flag, defaulting to false, and caches it.
 * Later reads use the cache.
 */
package com.huawei.appmarket.framework.widget;

import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.tortetia.litegames.AppLogger2;

public final class MineTabEnterState {
    private static MineTabEnterState instance;
    private Boolean enterMineTab = null;

    private MineTabEnterState() {
    }

    public static MineTabEnterState getInstance() {
        if (instance == null) {
            instance = new MineTabEnterState();
        }
        return instance;
    }

    public boolean isEnterMineTab() {
        if (this.enterMineTab == null) {
            this.enterMineTab = Boolean.valueOf(FlagSharedPref.getInstance().getBoolean("is_entered_mine_tab", false));
        }
        return this.enterMineTab.booleanValue();
    }

    public void setEnterMineTab(boolean isEntered) {
        Boolean current = this.enterMineTab;
        // A null cache counts as a change. So the first write always reaches storage and the log,
        // even when storage already holds that value; later writes of an unchanged value are
        // skipped.
        if (current == null || current.booleanValue() != isEntered) {
            this.enterMineTab = Boolean.valueOf(isEntered);
            FlagSharedPref.getInstance().putBoolean("is_entered_mine_tab", isEntered);
            AppLogger2.logInfo("ManageNumService", "setEnterMineTab enter:" + isEntered);
        }
    }
}
