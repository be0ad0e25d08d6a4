package com.huawei.fastapp.api.module.audio.service;

import android.content.IntentFilter;

import com.huawei.fastapp.api.module.audio.receiver.StatusBarReceiver4;

/**
 * The Audio Service variant that registers its own status bar receiver action.
 */
public class PlayService4 extends BasePlayService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Registers StatusBarReceiver4 for its own action instead of the base one. It runs during
     * onCreate and is still guarded by receiverPermission.
     */
    @Override
    protected void registerStatusBarReceiver() {
        // use the action variable of "STATUS_BAR_ACTIONS4"
        statusBarReceiver = new StatusBarReceiver4();
        IntentFilter mReceiverFilter = new IntentFilter();
        mReceiverFilter.addAction("fastapp.module.audio.STATUS_BAR_ACTIONS4");
        registerReceiver(statusBarReceiver, mReceiverFilter, receiverPermission, null);
    }
}
