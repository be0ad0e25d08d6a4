package com.huawei.fastapp.api.module.audio.service;

import android.content.IntentFilter;

import com.huawei.fastapp.api.module.audio.receiver.StatusBarReceiver1;

/**
 * The Audio Service variant that registers its own status bar receiver action.
 */
public class PlayService1 extends BasePlayService {
    /**
     * Registers StatusBarReceiver1 for its own action instead of the base one. It runs during
     * onCreate and is still guarded by receiverPermission.
     */
    @Override
    protected void registerStatusBarReceiver() {
        // use the action variable of "STATUS_BAR_ACTIONS1"
        statusBarReceiver = new StatusBarReceiver1();
        IntentFilter mReceiverFilter = new IntentFilter();
        mReceiverFilter.addAction("fastapp.module.audio.STATUS_BAR_ACTIONS1");
        registerReceiver(statusBarReceiver, mReceiverFilter, receiverPermission, null);
    }
}
