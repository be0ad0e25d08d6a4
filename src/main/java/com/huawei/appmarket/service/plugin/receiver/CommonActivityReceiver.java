package com.huawei.appmarket.service.plugin.receiver;

import android.content.Context;
import android.content.Intent;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

/**
 * Receiver of the main page for account broadcasts: when the account is removed from the device,
 * the app's login state is cleared.
 */
public class CommonActivityReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "CommonActivityReceiver";

    private static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (ACTION_REMOVE_ACCOUNT.equals(intent.getAction())) {
            HiAppLog.i(TAG, "account removed, logout");
            AccountFacade.logoutOperation(context);
        }
    }
}
