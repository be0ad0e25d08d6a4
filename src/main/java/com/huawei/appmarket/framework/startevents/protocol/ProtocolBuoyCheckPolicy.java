package com.huawei.appmarket.framework.startevents.protocol;

import android.app.Activity;

import com.huawei.appmarket.service.export.check.ExportActivityChecker;

/**
 * Pre-check of the screens that the game buoy opens: passes when the user has agreed to the
 * protocol, otherwise shows the protocol and passes once the user agrees.
 */
public class ProtocolBuoyCheckPolicy extends ExportActivityChecker {

    public ProtocolBuoyCheckPolicy(Activity activity) {
        this.context = activity;
        this.targetActivity = activity;
    }

    public static ProtocolBuoyCheckPolicy getProtocolPolicy(Activity activity) {
        return new ProtocolBuoyCheckPolicy(activity);
    }

    @Override
    public String getName() {
        return "ProtocolBuoyCheckPolicy";
    }

    @Override
    public void doCheck() {
        if (ProtocolComponent.getComponent().isAgreeProtocol()) {
            checkSuccess();
            return;
        }
        if (targetActivity == null || targetActivity.isFinishing()) {
            checkFailed();
            return;
        }
        // The protocol screen ends the activity itself when the user does not agree.
        ProtocolComponent.getComponent().showProtocol(targetActivity, new ProtocolBridge.ProtocolBridgeHandler() {
            @Override
            public void agreeResult(boolean isNew1To2) {
                checkSuccess();
            }
        });
    }
}
