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
     * Only broadcasts with ACTION_STATUS_BAR5 from senders holding recvPermission reach this
     * receiver. The service it starts is chosen from the process action extra.
     */
    @Override
    protected void registerStatusBarRec() {
        statusBarReceiver = new StatusBarReceiver5();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StatusBarReceiver5.ACTION_STATUS_BAR5);
        registerReceiver(statusBarReceiver, filter, recvPermission, null);
    }
}
