package com.huawei.quickapp.ipcapi;

import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.ipcapi.hooks.IAgreementParamBase;

/**
 * Run mode (trial mode, child mode) as the host's agreement parameters report it.
 *
 */
public class RunModeManager {
    private static final RunModeManager INSTANCE = new RunModeManager();

    private IAgreementParamBase mAgreementParamBase;

    private RunModeManager() {

    }

    public static RunModeManager getInstance() {
        return INSTANCE;
    }

    public void setAgreementParamBase(IAgreementParamBase agreementParamBase) {
        this.mAgreementParamBase = agreementParamBase;
    }

    /**
     * Without agreement parameters from the host, the engine is not in trial mode.
     *
     * @return boolean trial mode
     */
    public boolean isTrialMode() {
        if (mAgreementParamBase == null) {
            return false;
        }
        return mAgreementParamBase.isTrialMode(QuickAppManager.getInstance().getApplication());
    }

    /**
     * Without agreement parameters from the host, the engine is not in child mode.
     *
     * @return boolean child mode
     */
    public boolean isChildMode() {
        return mAgreementParamBase != null && mAgreementParamBase.isChildMode();
    }
}
