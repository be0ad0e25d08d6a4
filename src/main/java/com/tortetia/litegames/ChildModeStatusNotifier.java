package com.tortetia.litegames;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Tells the app's components that child mode was switched, with a local broadcast carrying the
 * new status (1 on, 0 off).
 */
public final class ChildModeStatusNotifier {
    public static final String ACTION_STATUS_CHANGED = "com.huawei.litegames.childmode.ACTION_STATUS_CHANGED";

    public static final String EXTRA_STATUS = "status";

    private ChildModeStatusNotifier() {
    }

    public static void notifyStatusChanged(int status) {
        AppLogger2.logInfo("ChildModeStatusNotifier", "child mode status changed: " + status);
        Intent intent = new Intent(ACTION_STATUS_CHANGED);
        intent.putExtra(EXTRA_STATUS, status);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }
}
