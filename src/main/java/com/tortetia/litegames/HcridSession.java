/*
 * Singleton store for the hcrid, per-type signs, language, and GMS support, kept in the
 * "hcridSession" SharedPreferences. Hcrid and sign values are cached in ConcurrentHashMaps after
 * the first read. Each sign is saved with a prefix: a digest of version, carrier, country, time
 * zone, density, roam time, physical address, device info and store mode. On every read the stored
 * prefix is compared with a freshly built one. If any of that state has changed since the sign was
 * saved, the sign reads as empty.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.secure.android.common.util.SafeString;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class HcridSession extends BaseSharedPref {
    /**
     * Created lazily inside the synchronized getInstance, so only one instance is ever made.
     */
    private static volatile HcridSession instance;
    /**
     * Stored values are cached here after the first read. A key missing from the preferences is
     * cached as "".
     */
    private Map<String, String> paramCache;
    /**
     * Holds the full stored value, prefix included. It holds "" once a key is known to be empty or
     * stale.
     */
    private Map<String, String> signCache;
    private long lastSetTime;
    private String physicalAddress;
    private long roamTime;
    private String deviceSignature;
    private int gmsSupport;

    private HcridSession() {
        paramCache = new ConcurrentHashMap<>();
        signCache = new ConcurrentHashMap<>();
        // "#" and -1 mark values not yet loaded. buildSignPrefix and isGmsSupported use them to
        // load from storage on first use.
        physicalAddress = "#";
        roamTime = -1L;
        lastSetTime = -1L;
        gmsSupport = -1;
        prefs = ApplicationWrapper.getInstance().getContext()
                .getSharedPreferences("hcridSession", 0);
        // The device description is computed once per instance. Changes to it afterwards do not
        // reach the sign prefix.
        deviceSignature = buildDeviceInfo();
    }

    // A stored sign is only valid while it starts with this prefix built from the current device state.
    @NonNull
    private String buildSignPrefix() {
        // Roam time and physical address are loaded from FlagSharedPref only while they still hold
        // their sentinels. Values set through setRoamTime or setPhysicalAddress are used as given.
        if (roamTime < 0) {
            roamTime = FlagSharedPref.getInstance().getLong("roam_time", 0L);
        }
        if ("#".equals(physicalAddress)) {
            physicalAddress = FlagSharedPref.getInstance().getString("physical_address", "");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(VersionInfoManager.getVersionInfo());
        builder.append(DeviceInfoUtil2.getMcc());
        builder.append(DeviceInfoUtil2.getMnc());
        builder.append(HomeCountryUtils.getHomeCountryCode());
        builder.append(TimeZone.getDefault().getID());
        builder.append(DeviceUtil.getDensityDpiString());
        builder.append(roamTime);
        builder.append(physicalAddress);
        builder.append(HomeCountryUtils.isRestricted());
        builder.append(deviceSignature);
        builder.append(getStoreVersion());
        // On fold devices the short side length is added. Changing that screen size therefore
        // changes the prefix and voids existing signs.
        if (DeviceInfoUtil2.isFoldDevice()) {
            Context context = ApplicationWrapper.getInstance().getContext();
            final int shortSide = UiHelper.getShortSideLength(context);
            builder.append(shortSide);
        }
        // The "#" ends the prefix. A sign's value is whatever follows the prefix's length.
        return ContentDecoder.digest(builder.toString()) + "#";
    }

    /**
     * Later reads come from the cache only. The value is persisted and cached through setHcrid.
     */
    private String getCachedParam(String key) {
        String cached = paramCache.get(key);
        if (cached == null) {
            cached = getString(key, "");
            paramCache.put(key, cached);
        }
        return cached;
    }

    /**
     * The device model code and home country are part of the key. Under a different home country,
     * a different entry is read.
     */
    private String buildHcridKey() {
        StringBuilder builder = new StringBuilder(64);
        builder.append("appstore.client.hcrId.param");
        builder.append(DeviceInfoUtil2.getDeviceModelCode());
        builder.append(HomeCountryUtils.getHomeCountryCode());
        return builder.toString();
    }

    public static synchronized HcridSession getInstance() {
        if (instance == null) {
            instance = new HcridSession();
        }
        return instance;
    }

    private String buildDeviceInfo() {
        Context context = ApplicationWrapper.getInstance().getContext();

        String deviceInfo = VersionInfoManager.getOsRelease() +
                DeviceUtil.getDisplayVersion() +
                DeviceInfoUtil2.getDeviceCategory(context) +
                DeviceInfo2.getInstance().getHardwareInfo() +
                DeviceInfo2.getInstance().getSystemInfo() +
                Build.MODEL +
                DeviceInfoUtil2.getInstance().getMapleEnabled() +
                DeviceInfoUtil2.getInstance().getArkVersion();
        return deviceInfo;
    }

    /**
     * On a cache miss, a non-empty stored value is kept only if it starts with the current prefix.
     * Otherwise "" is cached. On a cache hit, the prefix is checked again each time, because
     * device state may have changed. For example, a stored value "P#tok" with a current prefix
     * "P#" returns "tok". If the current prefix is "Q#", the cache is set to "" and "" is
     * returned.
     */
    @NonNull
    private String getCachedSign(String key) {
        String cached = signCache.get(key);
        if (cached == null) {
            cached = getString(key, "");
            if (!TextUtils.isEmpty(cached)) {
                String prefix = buildSignPrefix();
                if (cached.startsWith(prefix)) {
                    signCache.put(key, cached);
                    return SafeString.substring(cached, prefix.length());
                }
                signCache.put(key, "");
                AppLogger2.logInfo("HcridSession", "error sign cache in sharedPreference.");
                return "";
            }
        } else {
            if ("".equals(cached)) {
                return cached;
            }
            String prefix = buildSignPrefix();
            if (cached.startsWith(prefix)) {
                return SafeString.substring(cached, prefix.length());
            }
            AppLogger2.logInfo("HcridSession", "unfit cache sign value.");
        }
        signCache.put(key, "");
        return "";
    }

    /**
     * The type is appended only when AppFrameworkUtils accepts it. All other types share the bare
     * base key. For example, a valid type 3 gives "appstore.client.sign.param3".
     */
    private String buildSignKey(int type) {
        StringBuilder builder = new StringBuilder(64);
        builder.append("appstore.client.sign.param");
        if (AppFrameworkUtils.isValidType(type)) {
            builder.append(type);
        }
        return builder.toString();
    }

    private int getStoreVersion() {
        return SettingDB.getInstance().getApplicationServiceMode();
    }

    /**
     * The value is updated in memory and persisted, so isGmsSupported sees it without reloading.
     */
    public void setGmsSupport(int support) {
        gmsSupport = support;
        putInt("appstore.client.gms.support", gmsSupport);
    }

    /**
     * The value is compared with the cached one, and storage is written only on a change. A null
     * hcrid deletes the entry. The set time is recorded on every call, even when the value is
     * unchanged.
     */
    public void setHcrid(String hcrid) {
        String key = buildHcridKey();
        String old = getCachedParam(key);
        if (!old.equals(hcrid)) {
            if (hcrid == null) {
                paramCache.remove(key);
                remove2(key);
            } else {
                paramCache.put(key, hcrid);
                putString(key, hcrid);
            }
        }
        lastSetTime = System.currentTimeMillis();
        FlagSharedPref.getInstance().putLong("last_set_hcrid_time", lastSetTime);
    }

    public void setLang(String lang) {
        putString("appstore.client.lang.param", lang);
    }

    /**
     * This is only kept in memory. It changes the prefix of signs saved or checked from here on.
     */
    public void setPhysicalAddress(String address) {
        physicalAddress = address;
    }

    public void setRoamTime(long millis) {
        roamTime = millis;
    }

    /**
     * The new sign is compared with the decoded current sign, so saving an equal value does
     * nothing. A null sign deletes the entry and sets the language to "". Otherwise the sign is
     * saved with the current prefix, and the current version info is recorded as the language. The
     * bulk reset runs before the write, so the new sign is not lost.
     */
    public void setSign(String sign, int type) {
        String key = buildSignKey(type);
        String old = getCachedSign(key);
        if (!old.equals(sign)) {
            Map<String, ?> all = prefs.getAll();
            // Reset the stored entries once ten or more have accumulated
            if (all != null && all.size() >= 10) {
                clear();
            }
            if (sign == null) {
                signCache.remove(key);
                remove2(key);
                setLang("");
            } else {
                sign = buildSignPrefix() + sign;
                setLang(VersionInfoManager.getVersionInfo());
                signCache.put(key, sign);
                putString(key, sign);
            }
        }
    }

    public String getHcrid() {
        return getCachedParam(buildHcridKey());
    }

    public String getLang() {
        return getString("appstore.client.lang.param", "");
    }

    /**
     * Uses the type code from HiSpaceConfig as the sign type.
     */
    public String getSign() {
        return getSignByType(HiSpaceConfig.getCode());
    }

    @NonNull
    public String getSignByType(int type) {
        return getCachedSign(buildSignKey(type));
    }

    /**
     * Loaded once from storage, with a default of 0. Only the value 1 counts as supported.
     */
    public boolean isGmsSupported() {
        if (gmsSupport < 0) {
            gmsSupport = getInt("appstore.client.gms.support", 0);
        }
        return gmsSupport == 1;
    }
}
