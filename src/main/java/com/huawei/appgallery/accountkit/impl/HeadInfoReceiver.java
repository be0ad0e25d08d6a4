/*
 * Listens for the head-picture-change broadcast and, once the user has agreed to the protocol,
 * asks the user-info getter to reload account info. A single static receiver instance is
 * registered and unregistered against the application context. The two calls act on that same
 * instance, so they must be paired.
 */
package com.huawei.appgallery.accountkit.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.appgallery.accountkit.AccountKitLog;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

class HeadInfoReceiver extends SafeBroadcastReceiver {

    private static final String TAG = "HeadInfoReceiver";
    static final String ACTION_HEAD_PIC_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";
    private static HeadInfoReceiver receiver = new HeadInfoReceiver();

    static void registerReceiver() {
        Context context = ApplicationWrapper.getInstance().getContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HEAD_PIC_CHANGE);
        // Registration goes through ActivityUtil with a filter holding only
        // ACTION_HEAD_PIC_CHANGE.
        ActivityUtil.registerReceiverSafely(context, filter, receiver);
    }

    static void unRegisterReceiver() {
        ActivityUtil.unregisterReceiverSafely(ApplicationWrapper.getInstance().getContext(), receiver);
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        String action = intent.getAction();
        boolean isAgreeProtocol = ProtocolComponent.getComponent()
                .isAgreeProtocol();
        AccountKitLog.LOG.i(TAG,"receive action,isAgreedProtocol=" + isAgreeProtocol);
        // Until the protocol is agreed, every received intent is dropped, including the head
        // picture change.
        if (!isAgreeProtocol) {
            AccountKitLog.LOG.e(TAG,"isAgreedProtocol is false");
            return;
        }
        // Other actions pass the protocol check but trigger nothing.
        if (ACTION_HEAD_PIC_CHANGE.equals(action)) {
            AccountKitLog.LOG.i(TAG,"receive action, pic change");
            Component.INSTANCE.getUserInfoGetter().getUserInfo(context, false);
        }
    }
}
