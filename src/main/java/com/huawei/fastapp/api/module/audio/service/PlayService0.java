package com.huawei.fastapp.api.module.audio.service;

import android.content.IntentFilter;

import com.huawei.fastapp.api.module.audio.receiver.StatusBarReceiver0;

/**
 * The Audio Service variant that registers its own status bar receiver action.
 */
public class PlayService0 extends BasePlayService {
    /**
     * Registers StatusBarReceiver0 for its own action instead of the base one. It runs during
     * onCreate and is still guarded by receiverPermission.
     */
    @Override
    protected void registerStatusBarReceiver() {
        // use the action variable of "STATUS_BAR_ACTIONS0"
        statusBarReceiver = new StatusBarReceiver0();
        IntentFilter mReceiverFilter = new IntentFilter();
        mReceiverFilter.addAction("fastapp.module.audio.STATUS_BAR_ACTIONS0");
        registerReceiver(statusBarReceiver, mReceiverFilter, receiverPermission, null);
    }
}
