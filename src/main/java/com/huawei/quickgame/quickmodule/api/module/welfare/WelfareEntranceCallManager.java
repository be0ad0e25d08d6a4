/*
 * Holds a single process-wide IWelfareEntranceCall in an eagerly created singleton; callers
 * register an implementation through the setter and fetch it later, getting null until one is set.
 */
package com.huawei.quickgame.quickmodule.api.module.welfare;

public class WelfareEntranceCallManager {
    private static final WelfareEntranceCallManager INSTANCE = new WelfareEntranceCallManager();

    private IWelfareEntranceCall mWelfareEntranceCall;

    private WelfareEntranceCallManager() {}

    public static WelfareEntranceCallManager getInstance() {
        return INSTANCE;
    }

    public IWelfareEntranceCall getWelfareEntranceCall() {
        return mWelfareEntranceCall;
    }

    public void setWelfareEntranceCall(IWelfareEntranceCall welfareEntranceCall) {
        mWelfareEntranceCall = welfareEntranceCall;
    }
}
