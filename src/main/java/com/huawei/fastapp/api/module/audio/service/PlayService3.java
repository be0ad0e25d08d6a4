package com.huawei.fastapp.api.module.audio.service;

import android.content.IntentFilter;

import com.huawei.fastapp.api.module.audio.receiver.StatusBarReceiver3;

/**
 * The Audio Service variant that registers its own status bar receiver action.
 */
public class PlayService3 extends BasePlayService {
    /**
     * Registers StatusBarReceiver3 for its own action instead of the base one. It runs during
     * onCreate and is still guarded by receiverPermission.
     */
    @Override
    protected void registerStatusBarReceiver() {
        // use the action variable of "STATUS_BAR_ACTIONS3"
        statusBarReceiver = new StatusBarReceiver3();
        IntentFilter mReceiverFilter = new IntentFilter();
        mReceiverFilter.addAction("fastapp.module.audio.STATUS_BAR_ACTIONS3");
        registerReceiver(statusBarReceiver, mReceiverFilter, receiverPermission, null);
    }
}
