package com.huawei.fastapp.api.module.audio.service;

import android.content.IntentFilter;

import com.huawei.fastapp.api.module.audio.receiver.StatusBarReceiver5;

/**
 * This class is started by StatusBarReceiver5 automatically when onReceive is called. This class is
 * used for media playing
 */
public class PlayService5 extends BasePlayService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Only broadcasts with STATUS_BAR_ACTIONS5 from senders holding receiverPermission reach this
     * receiver. The service it starts is chosen from the process action extra.
     */
    @Override
    protected void registerStatusBarReceiver() {
        statusBarReceiver = new StatusBarReceiver5();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fastapp.module.audio.STATUS_BAR_ACTIONS5");
        registerReceiver(statusBarReceiver, filter, receiverPermission, null);
    }
}
