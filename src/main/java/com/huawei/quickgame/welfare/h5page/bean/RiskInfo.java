/*
 * Holds three independent boolean switches with is-prefixed getters. All default to false, and
 * none depends on another, so setting riskEnable to false does not clear behaviorVerify or
 * checkDevice.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class RiskInfo {
    private boolean behaviorVerify;

    private boolean checkDevice;

    private boolean riskEnable;

    public boolean isBehaviorVerify() {
        return behaviorVerify;
    }

    public boolean isCheckDevice() {
        return checkDevice;
    }

    public boolean isRiskEnable() {
        return riskEnable;
    }

    public void setBehaviorVerify(boolean behaviorVerify) {
        this.behaviorVerify = behaviorVerify;
    }

    public void setCheckDevice(boolean checkDevice) {
        this.checkDevice = checkDevice;
    }

    public void setRiskEnable(boolean riskEnable) {
        this.riskEnable = riskEnable;
    }
}
