package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

/**
 * Checks, for a screen opened by another app, whether the user has agreed to the protocol, and
 * hands the answer to the callback. Showing the protocol is left to the start flow that follows.
 */
public class ProtocolChecker {
    private final BoolCallback callback;

    public ProtocolChecker(BoolCallback callback) {
        this.callback = callback;
    }

    public void check(Activity activity) {
        boolean agreed = ProtocolComponent.getComponent().isAgreeProtocol();
        AppLogger2.logInfo("ProtocolChecker", "check " + activity.getClass().getSimpleName() + " agreed=" + agreed);
        if (callback != null) {
            callback.onResult(agreed);
        }
    }
}
