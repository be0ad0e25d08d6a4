/*
 * Base activity that checks, on every resume and on each protocol-related local broadcast, whether
 * the protocol terms page must be shown, and launches it if so. The receiver is registered in
 * onResume and unregistered in onPause, so broadcasts are handled only while the activity is in
 * the foreground. Both triggers end in checkNewProtocol. It asks ProtocolChecker and, on a
 * positive answer, hands the terms activity to the ProtocolPageLauncher service found through
 * ServiceLocator.
 */
package com.tortetia.litegames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appgallery.foundation.ui.framework.uikit.UiKitRegistry;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 监听协议变更广播，需要时拉起协议页面
 */
public abstract class BaseProtocolActivity extends LifecycleHost {

    /**
     * Both recognised actions lead to the same check, and the action only picks the log text. Any
     * other action returns without checking.
     */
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
            Logger2.info("checkNewProtocol", tips);
            checkNewProtocol();

        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PROTOCOL_CHANGE_BROADCAST");
        intentFilter.addAction("SHOW_TREMS_BROADCAST");
        // The same application-context lookup is repeated in unregisterReceiver, and the two must
        // stay paired for onPause to remove this receiver.
        LocalBroadcaster localBroadcaster = LocalBroadcaster.getInstance(ApplicationWrapper.getInstance().getContext());
        localBroadcaster.register(protocolReceiver, intentFilter);
    }

    private void startActivityFor(@NonNull Context context, Class<?> clazz, Offer offer) {
        ProtocolPageLauncher api = ServiceLocator.get(ProtocolPageLauncher.class);
        api.launch(context, clazz, offer);
    }


    private void unregisterReceiver() {
        LocalBroadcaster localBroadcaster = LocalBroadcaster.getInstance(ApplicationWrapper.getInstance().getContext());
        localBroadcaster.unregister(protocolReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume is reported as daily activity under the "buoyWindow" key, before the
        // receiver is registered.
        DailyActiveReporter.report("buoyWindow", ReportContext.current());
        registerReceiver();
        // The direct check catches protocol changes broadcast while paused, since the receiver was
        // not registered then.
        checkNewProtocol();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    protected void checkNewProtocol() {
        // A disabled check skips both the ProtocolChecker query and the launch.
        if (ProtocolConfig.isCheckDisabled()) {
            return;
        }

        ProtocolChecker instance = ProtocolChecker.getInstance();
        boolean flag = instance.isNeedShowProtocol();
        Logger2.info("checkNewProtocol", "isNeedShowProtocol = " + flag);
        if (flag) {
            // The offer and the activity class use the same "protocol.terms.activity" key;
            // UiKitRegistry resolves the key to the activity class that is launched with the
            // application context.
            Offer offer  = new Offer("protocol.terms.activity", null);
            startActivityFor(ApplicationWrapper.getInstance().getContext(),
                    UiKitRegistry.getActivityClass("protocol.terms.activity"), offer);
        }

    }
}
