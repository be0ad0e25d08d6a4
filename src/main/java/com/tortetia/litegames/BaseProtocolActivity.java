package com.tortetia.litegames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 监听协议变更广播，需要时拉起协议页面
 */
public abstract class BaseProtocolActivity extends LifecycleHost {

    private BroadcastReceiver protocolReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String tips;

            String action = intent.getAction();
            if ("PROTOCOL_CHANGE_BROADCAST".equals(action)) {
                tips = "show protocol_dialog";
            } else if ("SHOW_TREMS_BROADCAST".equals(action)) {
                tips = "show terms_dialog";
            } else {
                return;
            }
            Logger4.info("checkNewProtocol", tips);
            checkNewProtocol();

        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PROTOCOL_CHANGE_BROADCAST");
        intentFilter.addAction("SHOW_TREMS_BROADCAST");
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext());
        localBroadcaster.registerReceiver(protocolReceiver, intentFilter);
    }

    private void startActivityFor(@NonNull Context context, Class<?> clazz, LaunchRequest offer) {
        ProtocolPageLauncher api = InterfaceBusManager.callMethod(ProtocolPageLauncher.class);
        api.launch(context, clazz, offer);
    }


    private void unregisterReceiver() {
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext());
        localBroadcaster.unregisterReceiver(protocolReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        DailyActiveReporter.report("buoyWindow", ReportContext.current());
        registerReceiver();
        checkNewProtocol();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    protected void checkNewProtocol() {
        if (ProtocolConfig.isCheckDisabled()) {
            return;
        }

        ProtocolChecker instance = ProtocolChecker.getInstance();
        boolean flag = instance.isNeedShowProtocol();
        Logger4.info("checkNewProtocol", "isNeedShowProtocol = " + flag);
        if (flag) {
            LaunchRequest offer  = new LaunchRequest("protocol.terms.activity", null);
            startActivityFor(ApplicationWrapper.getInstance().getContext(),
                    ProtocolRegistry.getActivityClass("protocol.terms.activity"), offer);
        }

    }
}
