package com.huawei.litegames.service.childmode;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.YouthModeAgent;
import com.tortetia.litegames.ChildModeConfig;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.support.storage.SettingDB;

/**
 * Decides the child mode status. A forced mode wins first, then the local policy picks between the
 * persisted per-user value and the in-memory value.
 */
public class ChildModeSwitchManager{
    private static final String TAG = "ChildModeSwitchManager";

    private static ChildModeSwitchManager instance;
    /**
     * This field is read only outside the China home country. It stays -1 until
     * setSwitchStatus runs, so isChildModeOn returns false until then.
     */
    private int cachedSwitchStatus = ChildModeConstants.SwitchStatus.switchUnknown;

    public static boolean isChildModeOn() {
        return getInstance().getSwitchStatus() == ChildModeConstants.SwitchStatus.switchOn;
    }

    public static synchronized  ChildModeSwitchManager getInstance() {
        if (instance == null) {
            instance = new ChildModeSwitchManager();
        }
        return instance;
    }

    private void cacheSwitchStatus(int switchStatus) {
        AppLogger2.logVerbose(TAG, "cacheSwitchStatus =" + switchStatus);
        SecretDataManager.getInstance().setChildModeSwitchStatus(switchStatus);
    }

    /**
     * Compares the status stored under the last user's hash with the current user's status. Two
     * users with equal statuses are reported as unchanged.
     */
    public boolean hasUserChanged() {
        return SettingDB.getInstance().getInt(ChildModeKeys.switchStatusKey
                + SecretDataManager.hashUserId(UserSession.getInstance().getLastUserId()), 0) !=  SecretDataManager.getInstance().getChildModeSwitchStatus();
    }

    public synchronized void setSwitchStatus(int switchStatus) {
        cachedSwitchStatus = switchStatus;
        // The in-memory value is always updated. It is persisted per user only in the China home
        // country.
        if (HomeCountryUtils.isRegionFlagSet()) {
            cacheSwitchStatus(switchStatus);
        }
    }

    public synchronized int getSwitchStatus() {
        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isMinorModeActive()) {
            return ChildModeConstants.SwitchStatus.switchOn;
        }

        // In the China home country, a device that supports youth mode always reports off,
        // whatever is stored.
        if (HomeCountryUtils.isRegionFlagSet()) {
            if (YouthModeAgent.getInstance().isYouthModeSupported(ApplicationWrapper.getInstance().getContext())) {
                AppLogger2.logInfo(TAG, "getSwitchStatus CLOSED cause support youth mode");
                return ChildModeConstants.SwitchStatus.switchOff;
            }
            return SecretDataManager.getInstance().getChildModeSwitchStatus();
        } else {
            // Logged-out sessions report off even if a status was cached.
            if (!UserSession.getInstance().isLoginSuccessful()) {
                return ChildModeConstants.SwitchStatus.switchOff;
            }
            return cachedSwitchStatus;
        }
    }
}
