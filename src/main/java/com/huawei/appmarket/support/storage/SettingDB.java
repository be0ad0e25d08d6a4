/*
 * Stores app settings in the private "settingDB" preference file through one lazily created
 * instance, and the application context must be ready when getInstance first runs. The setters
 * here write synchronously with commit, unlike the inherited putters, which use apply.
 * isPushSmsEnabled puts protocol consent, child-mode blocking and region checks ahead of the
 * stored flag.
 */
package com.huawei.appmarket.support.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ChildModeConfig;
import com.tortetia.litegames.HomeCountryUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ProtocolManager2;
import com.tortetia.litegames.SharedPrefsChecker;

import java.util.Set;

public final class SettingDB extends BaseSharedPref {
    private static volatile SettingDB instance = null;
    /**
     * resetButtonStatus sets this back to -1 at the same moment it deletes the stored
     * button_status key, so the field and the file are cleared together.
     */
    private int cachedButtonStatus = -1;

    private SettingDB() {
        this.sharedPreferences = ApplicationWrapper.getInstance().getContext().getSharedPreferences("settingDB", Context.MODE_PRIVATE);
    }

    public static synchronized SettingDB getInstance() {
        SettingDB settingDB;
        synchronized (SettingDB.class) {
            if (instance == null) {
                instance = new SettingDB();
            }
            settingDB = instance;
        }
        return settingDB;
    }

    public void setPushSmsFlag(boolean flag) {
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putBoolean("pushsmsFlag", flag);
        edit.commit();
    }

    public void resetButtonStatus() {
        this.cachedButtonStatus = -1;
        this.sharedPreferences.edit().remove("button_status").commit();
    }

    public boolean isAppDetailAutoTranslate() {
        return this.sharedPreferences.getBoolean("appDetailAutoTranslateFlag", false);
    }

    public int getApplicationServiceMode() {
        // Returns 2 when no mode has been stored.
        return this.sharedPreferences.getInt("application_service_mode", 2);
    }

    public Set<String> getDeeplinkJumpWhitelist() {
        Set<String> set;
        try {
            set = this.sharedPreferences.getStringSet("deeplink_jump_whitelist", null);
        } catch (ClassCastException e) {
            this.sharedPreferences.edit().remove("deeplink_jump_whitelist").commit();
            set = null;
        }
        return set;
    }

    public boolean isPushSmsEnabled() {
        // Returns false until the user has agreed to the protocol, and also when child mode blocks
        // marketing messages. Only after both checks pass does it consult storage: with the region
        // flag set it reads pushsmsFlag, defaulting to true; otherwise the result comes from
        // SharedPrefsChecker applied to this file.
        if (!ProtocolComponent.getComponent().isAgreeProtocol()) {
            AppLogger2.logInfo("SettingDB", "has not agree protocol");
            return false;
        }
        ChildModeConfig childModeConfig = InterfaceBusManager.callMethod(ChildModeConfig.class);
        if (childModeConfig.isChildBlock("marketingMsg")) {
            return false;
        }
        if (HomeCountryUtils.isRegionFlagSet()) {
            return this.sharedPreferences.getBoolean("pushsmsFlag", true);
        }
        return SharedPrefsChecker.getInstance().check(this.sharedPreferences);
    }

    /**
     * Hands out the underlying preferences, so callers can read or write any key directly, outside
     * these accessors.
     */
    public SharedPreferences getPreferences() {
        return this.sharedPreferences;
    }

    public boolean isAllowGetNickname() {
        return this.sharedPreferences.getBoolean("allow_get_nickname", false);
    }

    public void setAppDetailAutoTranslate(boolean flag) {
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putBoolean("appDetailAutoTranslateFlag", flag);
        edit.commit();
    }

    public void setAppSynFlag(boolean flag) {
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putBoolean("appSynFlag", flag);
        edit.commit();
    }

    public void setApplicationServiceMode(int mode) {
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putInt("application_service_mode", mode);
        edit.commit();
    }

    public void setDeeplinkJumpWhitelist(Set<String> set) {
        // Per SharedPreferences.Editor, passing a null set removes the key.
        this.sharedPreferences.edit().putStringSet("deeplink_jump_whitelist", set).commit();
    }

    public void setAllowGetNickname(boolean flag) {
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putBoolean("allow_get_nickname", flag);
        edit.commit();
    }
}
