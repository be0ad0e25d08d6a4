package com.huawei.appgallery.accountkit.api;

/**
 * Options of one sign-in request. canShowUpgrade lets the sign-in flow offer to install or upgrade
 * the account service when it is missing or too old; it is off unless the caller turns it on.
 */
public class LoginParam {
    private boolean canShowUpgrade = false;

    public boolean getCanShowUpgrade() {
        return canShowUpgrade;
    }

    public void setCanShowUpgrade(boolean canShowUpgrade) {
        this.canShowUpgrade = canShowUpgrade;
    }
}
