/*
 * Reacts to a home-country change in the login flow by logging it and restarting the client rather
 * than showing a dialog. init creates one observer and registers it with the LoginFlowTrigger
 * singleton under TAG.
 */
package com.huawei.gamebox.service.init.protocol;

import android.app.Activity;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.globe.observer.AppFlowObserver;
import com.huawei.appmarket.support.global.homecountry.LoginFlowTrigger;

/**
 * HiGameFlowObserver
 */
public class MiniGameFlowObserver extends AppFlowObserver {
    /**
     * Serves both as the log prefix and as the observer's registration key.
     */
    private static final String TAG = "HiGameFlowObserver";

    /**
     * 构造函数
     */
    protected MiniGameFlowObserver() {
    }

    public static void init() {
        MiniGameFlowObserver observer = new MiniGameFlowObserver();
        LoginFlowTrigger.getInstance().registerObserver(TAG, observer);
    }

    @Override
    protected void showChangDlg(Activity activity) {
        HiAppLog.i("GLOBAL_START_FLOW", TAG + " homeCountry changed, restart client");
        doRestart();
    }
}
