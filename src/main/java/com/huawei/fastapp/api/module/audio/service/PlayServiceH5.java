package com.huawei.fastapp.api.module.audio.service;

import android.content.IntentFilter;

import com.huawei.fastapp.api.module.audio.receiver.StatusBarReceiver5;

/**
 * This class is started by StatusBarReceiver5 automatically when onReceive is called. This class is
 * used for H5 media playing
 */
public class PlayServiceH5 extends BasePlayService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Listens for STATUS_BAR_ACTIONSH5 through a StatusBarReceiver5 instance. The receiver class
     * does not affect dispatch, since the process action extra selects the service.
     */
    @Override
    protected void registerStatusBarReceiver() {
        statusBarReceiver = new StatusBarReceiver5();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fastapp.module.audio.STATUS_BAR_ACTIONSH5");
        registerReceiver(statusBarReceiver, filter, receiverPermission, null);
    }
}
