package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appmarket.support.storage.SettingDB;

/**
 * Terms flow of the mini game box. The protocol is only checked in the China area; elsewhere the
 * flow goes straight on. In trial mode (service mode 3) the flow stops once the protocol is agreed.
 */
public class MiniGameTermsFlowTask extends TermsFlowTask {
    private static final int TRIAL_MODE = 3;

    public MiniGameTermsFlowTask(Activity activity, boolean isSignRequired) {
        super(activity, isSignRequired);
    }

    @Override
    protected Void process(Void input) {
        if (!HomeCountryUtils.isRegionFlagSet()) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", "MiniGameTermsFlow no protocol check outside the region");
            super.nextFlowConditionCheck();
            return null;
        }
        return super.process(input);
    }

    @Override
    protected void nextFlowConditionCheck() {
        if (SettingDB.getInstance().getApplicationServiceMode() == TRIAL_MODE) {
            interruptWithReason("interrupt.reason.trial.mode");
            return;
        }
        super.nextFlowConditionCheck();
    }

    @Override
    protected String getFlowName() {
        return "MiniGameTermsFlow";
    }
}
