/*
 * Keeps a per-language/country hcrId and per-service-type signs in the private SharedPreferences
 * file "hcridSession", with ConcurrentHashMap caches in front of it. A sign is stored behind a
 * prefix: the SHA-256 of device, locale, network and setting state, followed by '#'. Reads return
 * the sign only while that prefix still matches the current state, so a change in state makes the
 * stored sign unusable. The single instance comes from getInstance, and setRoamingTime and
 * setLastPhyZone feed later prefix computations.
 */
package com.huawei.appgallery.foundation.store.session;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;
import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;
import com.huawei.appmarket.sdk.foundation.utils.device.TelphoneInformationManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.HomeCountryUtils;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.secure.android.common.util.SafeString;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class HcridSession extends BaseSharedPref {
    private static final String CLIENT_HCRID_PARAM = "appstore.client.hcrId.param";
    private static final String CLIENT_LANG_PARAM = "appstore.client.lang.param";
    private static final String CLIENT_SIGN_PARAM = "appstore.client.sign.param";
    private static final String DEFAULT_CACHE_SIGN = "";
    private static final String DEVICE_GMS_SUPPORT = "appstore.client.gms.support";
    private static final int KEY_LIMIT = 10;
    private static final String LAST_SET_HCRID_FLAG = "last_set_hcrid_time";
    private static final String SIGN_KEY_SEPARATE = "#";
    private static final String TAG = "HcridSession";
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), the window shouldRefreshHcrIdByThridApi
     * allows after the last setHcrId.
     */
    private static final long THIRD_API_UPDATE_HCRID_LIMIT_TIME = 86400000;
    private static volatile HcridSession hcridSession;
    /**
     * Maps a preference key to its hcrId. A key with no stored value caches "" so the file is read
     * only once for it.
     */
    private Map<String, String> cachedHcrids = new ConcurrentHashMap();
    /**
     * Holds the full stored value including its hash prefix, or "" once a key is known to hold no
     * usable sign.
     */
    private Map<String, String> cachedSigns = new ConcurrentHashMap();
    private long lastSetHcridTime = -1;
    /**
     * The separator doubles as a not-loaded marker: while the field equals "#", genSignValuePrefix
     * loads "physical_address" from FlagSharedPref.
     */
    private String lastPhyZone = SIGN_KEY_SEPARATE;
    /**
     * Stays -1 until read from preferences; only the value 1 counts as supported.
     */
    private int mGmsSupport = -1;
    private long roamingTime = -1;
    private String signFixedKey;

    /**
     * sharedPreferences must be set before any BaseSharedPref read or write. The fixed key is
     * computed only here, so for this instance it does not change.
     */
    private HcridSession() {
        this.sharedPreferences = ApplicationWrapper.getInstance().getContext().getSharedPreferences("hcridSession", Context.MODE_PRIVATE);
        this.signFixedKey = getSignFixedKey();
    }

    /**
     * Builds a hash of the current device and locale state; stored signs carry it as a prefix
     * so that a sign becomes invalid once that state changes.
     */
    @NonNull
    private String genSignValuePrefix() {
        // Negative means not yet loaded; a missing "roam_time" becomes 0, so the value is read at
        // most once unless setRoamingTime replaces it.
        if (this.roamingTime < 0) {
            this.roamingTime = FlagSharedPref.getInstance().getLong("roam_time", 0);
        }
        if (SIGN_KEY_SEPARATE.equals(this.lastPhyZone)) {
            this.lastPhyZone = FlagSharedPref.getInstance().getString("physical_address", "");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(TelphoneInformationManager.getTelephoneLanguage());
        sb.append(DeviceInfoUtil.getNetworkMcc());
        sb.append(DeviceInfoUtil.getNetworkMnc());
        sb.append(HomeCountryUtils.getHomeCountryCode());
        sb.append(TimeZone.getDefault().getID());
        sb.append(DeviceUtil.getScreenDPI());
        sb.append(this.roamingTime);
        sb.append(this.lastPhyZone);
        sb.append(HomeCountryUtils.isRestricted());
        sb.append(this.signFixedKey);
        sb.append(getSignType());
        // On foldable devices the prefix also depends on the current short screen side length.
        if (DeviceInfoUtil.isFoldableDevice()) {
            sb.append(UiHelper.getScreenShortSideLength(ApplicationWrapper.getInstance().getContext()));
        }
        // A hash H yields the prefix "H#"; getSignInternal strips exactly prefix.length()
        // characters.
        return EncryptUtil.sha256(sb.toString()) + SIGN_KEY_SEPARATE;
    }

    /**
     * A missing key caches "" (the default), so later calls return "" without touching the file
     * until setHcrId stores a value.
     */
    private String getHcridInternal(String key) {
        String cached = this.cachedHcrids.get(key);
        if (cached != null) {
            return cached;
        }
        String value = getString(key, "");
        this.cachedHcrids.put(key, value);
        return value;
    }

    private String getHcridKey() {
        // Each language and home-country pair has its own key and so its own hcrId.
        return new StringBuilder(64).append(CLIENT_HCRID_PARAM).append(DeviceInfoUtil.getTelephoneLanguage()).append(HomeCountryUtils.getHomeCountryCode()).toString();
    }

    /**
     * Creates the instance on first call; creation needs the ApplicationWrapper context to be
     * available.
     */
    public static synchronized HcridSession getInstance() {
        HcridSession instance;
        synchronized (HcridSession.class) {
            if (hcridSession == null) {
                hcridSession = new HcridSession();
            }
            instance = hcridSession;
        }
        return instance;
    }

    /**
     * Device, firmware, client-version, UI-version and Maple values; they end up inside every sign
     * prefix.
     */
    private String getSignFixedKey() {
        Context context = ApplicationWrapper.getInstance().getContext();
        StringBuilder sb = new StringBuilder();
        sb.append(TelphoneInformationManager.getTelphoneFirmVersionFromSys());
        sb.append(DeviceUtil.getBuildVersion());
        sb.append(DeviceInfoUtil.getClientVersionCode(context));
        sb.append(EMUISupportUtil.getInstance().getEmuiVersion());
        sb.append(EMUISupportUtil.getInstance().getMagicUIVersionName());
        sb.append(Build.MODEL);
        sb.append(DeviceInfoUtil.getInstance().getMapleSupport());
        sb.append(DeviceInfoUtil.getInstance().getMapleVer());
        return sb.toString();
    }

    /**
     * Handles three cases. With no cache entry, it loads the stored value and checks the prefix. A
     * cached "" returns "" without hashing. A cached value is rechecked against a fresh prefix on
     * every call, since time zone or network can change. Any mismatch caches "", so later calls
     * skip hashing until setSign stores a new value. Example: stored "H#abc" with current prefix
     * "H#" returns "abc".
     */
    @NonNull
    private String getSignInternal(String key) {
        String cached = this.cachedSigns.get(key);
        if (cached == null) {
            String stored = getString(key, "");
            if (TextUtils.isEmpty(stored)) {
                this.cachedSigns.put(key, "");
            } else {
                String prefix = genSignValuePrefix();
                if (stored.startsWith(prefix)) {
                    this.cachedSigns.put(key, stored);
                    return SafeString.substring(stored, prefix.length());
                }
                this.cachedSigns.put(key, "");
                HiAppLog.i(TAG, "error sign cache in sharedPreference.");
            }
        } else if ("".equals(cached)) {
            return cached;
        } else {
            String prefix = genSignValuePrefix();
            if (cached.startsWith(prefix)) {
                return SafeString.substring(cached, prefix.length());
            }
            HiAppLog.i(TAG, "unfit cache sign value.");
            this.cachedSigns.put(key, "");
        }
        return "";
    }

    /**
     * Foreground task types get their own key (the parameter name followed by the type number);
     * all other types share the bare key.
     */
    private String getSignKey(int serviceType) {
        StringBuilder sb = new StringBuilder(64);
        sb.append(CLIENT_SIGN_PARAM);
        if (AppFrameworkUtils.isTaskTypeForeground(serviceType)) {
            sb.append(serviceType);
        }
        return sb.toString();
    }

    private int getSignType() {
        return SettingDB.getInstance().getApplicationServiceMode();
    }

    public String getHcrId() {
        return getHcridInternal(getHcridKey());
    }

    public String getLanguage() {
        return getString(CLIENT_LANG_PARAM, "");
    }

    /**
     * Uses the default service type from AppStoreType.
     */
    public String getSign() {
        return getSign(AppStoreType.getDefaultServiceType());
    }

    public boolean isGmsSupportedFromStore() {
        // A stored 0 or a missing entry both give false.
        if (this.mGmsSupport < 0) {
            this.mGmsSupport = getInt(DEVICE_GMS_SUPPORT, 0);
        }
        return this.mGmsSupport == 1;
    }

    public void setGmsSupport(int gmsSupport) {
        // Updates the field together with the preference so the next isGmsSupportedFromStore needs
        // no reread.
        this.mGmsSupport = gmsSupport;
        putInt(DEVICE_GMS_SUPPORT, gmsSupport);
    }

    public void setHcrId(String hcrId) {
        String hcridKey = getHcridKey();
        // Writes only when the value differs; null removes both the cache entry and the
        // preference.
        if (!getHcridInternal(hcridKey).equals(hcrId)) {
            if (hcrId == null) {
                this.cachedHcrids.remove(hcridKey);
                remove2(hcridKey);
            } else {
                this.cachedHcrids.put(hcridKey, hcrId);
                putString(hcridKey, hcrId);
            }
        }
        // Runs on every call, even when unchanged, so each call restarts the one-day refresh
        // window.
        this.lastSetHcridTime = System.currentTimeMillis();
        FlagSharedPref.getInstance().putLong(LAST_SET_HCRID_FLAG, this.lastSetHcridTime);
    }

    public void setLanguage(String language) {
        putString(CLIENT_LANG_PARAM, language);
    }

    /**
     * Used by the next prefix computation; cached signs are rechecked on every read, so a changed
     * zone invalidates them then.
     */
    public void setLastPhyZone(String lastPhyZone) {
        this.lastPhyZone = lastPhyZone;
    }

    public void setRoamingTime(long roamingTime) {
        this.roamingTime = roamingTime;
    }

    public void setSign(String sign, int serviceType) {
        String signKey = getSignKey(serviceType);
        // Does nothing when sign equals the currently valid sign.
        if (!getSignInternal(signKey).equals(sign)) {
            Map<String, ?> all = this.sharedPreferences.getAll();
            // At ten or more entries the whole file is cleared, including hcrIds and the language,
            // before the new value is written.
            if (all != null && all.size() >= 10) {
                clear();
            }
            // A null sign removes the stored sign and blanks the language.
            if (sign == null) {
                this.cachedSigns.remove(signKey);
                remove2(signKey);
                setLanguage("");
                return;
            }
            // Stores prefix plus sign and records the phone language at the time of storing.
            String signValue = genSignValuePrefix() + sign;
            setLanguage(TelphoneInformationManager.getTelephoneLanguage());
            this.cachedSigns.put(signKey, signValue);
            putString(signKey, signValue);
        }
    }

    public boolean shouldRefreshHcrIdByThridApi() {
        // Goes through getInstance, which returns this same singleton.
        if (TextUtils.isEmpty(getInstance().getHcrId())) {
            return true;
        }
        if (this.lastSetHcridTime < 0) {
            // A never-set time loads as 0, so the elapsed time is far above one day and a refresh
            // is reported.
            this.lastSetHcridTime = FlagSharedPref.getInstance().getLong(LAST_SET_HCRID_FLAG, 0);
        }
        return System.currentTimeMillis() - this.lastSetHcridTime > THIRD_API_UPDATE_HCRID_LIMIT_TIME;
    }

    /**
     * Returns "" when there is no sign for the type or its prefix no longer matches.
     */
    @NonNull
    public String getSign(int serviceType) {
        return getSignInternal(getSignKey(serviceType));
    }
}
