/*
 * Holds one process-wide IAdEntranceCall in an eagerly created singleton. getAdEntrance returns
 * whatever setAdEntrance last stored, and null until then.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

public class AdEntranceCallManager {
    private static final AdEntranceCallManager INSTANCE = new AdEntranceCallManager();

    private IAdEntranceCall mAdEntrance;

    private AdEntranceCallManager() {
    }

    public static AdEntranceCallManager getInstance() {
        return INSTANCE;
    }

    public IAdEntranceCall getAdEntrance() {
        return mAdEntrance;
    }

    public void setAdEntrance(IAdEntranceCall adEntrance) {
        mAdEntrance = adEntrance;
    }
}
