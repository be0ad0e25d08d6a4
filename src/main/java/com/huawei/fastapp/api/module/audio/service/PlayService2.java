package com.huawei.fastapp.api.module.audio.service;

import android.content.IntentFilter;

import com.huawei.fastapp.api.module.audio.receiver.StatusBarReceiver2;

/**
 * The Audio Service variant that registers its own status bar receiver action.
 */
public class PlayService2 extends BasePlayService {
    /**
     * Registers StatusBarReceiver2 for its own action instead of the base one. It runs during
     * onCreate and is still guarded by receiverPermission.
     */
    @Override
    protected void registerStatusBarReceiver() {
        // use the action variable of "STATUS_BAR_ACTIONS2"
        statusBarReceiver = new StatusBarReceiver2();
        IntentFilter mReceiverFilter = new IntentFilter();
        mReceiverFilter.addAction("fastapp.module.audio.STATUS_BAR_ACTIONS2");
        registerReceiver(statusBarReceiver, mReceiverFilter, receiverPermission, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
