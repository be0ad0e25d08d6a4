/*
 * Process-wide singleton holding a switch flag, an int value and an enabled toggle, with every
 * accessor synchronized. getValue and isFlagOn apply the same precedence. A child-mode block on
 * "recommendation" forces 0 or false. Next, when HomeCountryUtils reports the region flag, the
 * persisted preference (default 1) or true wins. Next, a user who is not logged in gets 0 or
 * false. Only after that is the in-memory field returned. setValue writes through to
 * FlagSharedPref only under the region flag, and reset clears both the fields and the stored key.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class DownloadSwitchState {

    private static DownloadSwitchState ins;
    /**
     * Reached by isFlagOn only when neither child mode, the region flag nor a logged-out user
     * decides the answer; reset puts it back to false.
     */
    private boolean flag;

    private void saveValue(int value) {
        FlagSharedPref.getInstance().putInt(SwitchConstants.SWITCH_STATUS_KEY, value);
    }

    /**
     * Lazily creates the single instance. Synchronizing on the class keeps concurrent first calls
     * from creating two.
     */
    public synchronized static DownloadSwitchState getInstance() {
        if (ins == null) {
            ins = new DownloadSwitchState();
        }
        return ins;
    }

    /**
     * -1 marks the unset state that reset restores. It is returned as-is to a logged-in user
     * outside the region-flag case.
     */
    private int value = -1;
    private boolean enabled = true;

    public synchronized void reset() {
        flag = false;
        value = -1;
        FlagSharedPref.getInstance().remove2(SwitchConstants.SWITCH_STATUS_KEY);
    }

    public synchronized int getValue() {
        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isChildBlock("recommendation")) {
            return 0;
        }

        // Here the stored preference, not the in-memory field, is authoritative. The default of 1
        // applies when nothing has been saved, for example right after reset.
        if (HomeCountryUtils.isRegionFlagSet()) {
            return FlagSharedPref.getInstance().getInt(SwitchConstants.SWITCH_STATUS_KEY, 1);
        }
        if (!UserSession.getInstance().isLoginSuccessful()) {
            return 0;
        }
        return value;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized boolean isFlagOn() {
        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isChildBlock("recommendation")) {
            return false;
        }

        if (HomeCountryUtils.isRegionFlagSet()) {
            return true;
        }
        if (!UserSession.getInstance().isLoginSuccessful()) {
            return false;
        }
        return flag;
    }


    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setValue(int value) {
        this.value = value;
        if (HomeCountryUtils.isRegionFlagSet()) {
            saveValue(value);
        }
    }
}
