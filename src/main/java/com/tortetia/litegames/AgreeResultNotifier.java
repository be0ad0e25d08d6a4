package com.tortetia.litegames;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Tells the app's components the user's answer to the agreement, with a local broadcast that
 * carries whether the user agreed.
 */
public final class AgreeResultNotifier {
    public static final String ACTION_AGREE_RESULT = "com.huawei.litegames.agreement.ACTION_AGREE_RESULT";

    public static final String EXTRA_AGREED = "agreed";

    private AgreeResultNotifier() {
    }

    public static void onAgreeResult(boolean isAgreed) {
        Intent intent = new Intent(ACTION_AGREE_RESULT);
        intent.putExtra(EXTRA_AGREED, isAgreed);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }
}
