/*
 * Decides whether an ad of a given type should be blocked, using two time windows configured by
 * JSON that AdSettingInfo stores in AdSettingSp. The startup window counts from QuickGameLoader's
 * game open time. The interval window counts from the last recorded ad close time, which is kept
 * in a static field shared by all instances. Each window applies only to the ad types listed in
 * its config, with hard-coded defaults when the config is missing. Every getter re-reads and
 * re-parses the stored JSON on each call.
 */
package com.huawei.quickgame.module.ad.control;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.api.QuickGameLoader;
import com.huawei.quickgame.api.QuickGameSdk;
import com.tortetia.litegames.AdStateStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快游戏拦截厂商广告
 *
 */
public class AdBlockManager implements AdStateStore {

    private static final String TAG = "AdBlockManager";

    /**
     * Defaults are in milliseconds: 24 hours after game start and 60 seconds after an ad close.
     */
    private static final long DEFAULT_AD_STARTUP_BLOCK_TIME = 24 * 60 * 60 * 1000L;
    private static final long DEFAULT_AD_INTERVAL_BLOCK_TIME = 60 * 1000L;
    /**
     * Type lists are comma-separated strings that are matched with String.contains.
     */
    private static final String DEFAULT_AD_STARTUP_BLOCK_TYPE = "1,2,3";
    private static final String DEFAULT_AD_INTERVAL_BLOCK_TYPE = "1,2";

    private static final String JSON_KEY_AD_STARTUP = "adStartup";
    private static final String JSON_KEY_AD_INTERVAL = "adInterVal";
    private static final String JSON_KEY_AD_TIME = "time";
    private static final String JSON_KEY_AD_TYPE = "adType";

    private static final String AD_RESOURCE = "petallitegame";

    /**
     * Starting at 0 means "now minus 0" far exceeds any interval, so no interval block applies
     * until a close time is recorded.
     */
    private static long sAdClosedTime = 0;

    private static long getAdClosedTime() {
        return sAdClosedTime;
    }

    private long getAdStartupBlockTime() {
        if (getSpAdStartupJson() == null) {
            FastLogUtils.w(TAG, "getAdStartupBlockTime getSpAdStartupJson is null");
            return DEFAULT_AD_STARTUP_BLOCK_TIME;
        }
        // Configured times are in seconds and are converted here, so 30 becomes 30000 ms. A config
        // object without "time" gives 0 ms, which never blocks.
        return getSpAdStartupJson().optLong(JSON_KEY_AD_TIME) * 1000;
    }

    private String getAdStartupBlockType() {
        if (getSpAdStartupJson() == null) {
            FastLogUtils.w(TAG, "getAdStartupBlockType getSpAdStartupJson is null");
            return DEFAULT_AD_STARTUP_BLOCK_TYPE;
        }

        String adStartUpTypeStr = getSpAdStartupJson().optString(JSON_KEY_AD_TYPE);
        if (TextUtils.isEmpty(adStartUpTypeStr)) {
            FastLogUtils.w(TAG, "getAdStartupBlockType adStartUpTypeStr is null");
            return DEFAULT_AD_STARTUP_BLOCK_TYPE;
        }
        FastLogUtils.i(TAG, "getAdStartupBlockType adStartUpTypeStr = " + adStartUpTypeStr);
        return adStartUpTypeStr;
    }

    private long getAdInterValBlockTime() {
        if (getSpAdInterValJson() == null) {
            FastLogUtils.w(TAG, "getAdInterValBlockTime getSpAdInterValJson is null");
            return DEFAULT_AD_INTERVAL_BLOCK_TIME;
        }
        return getSpAdInterValJson().optLong(JSON_KEY_AD_TIME) * 1000;
    }

    private String getAdInterValBlockType() {
        if (getSpAdInterValJson() == null) {
            FastLogUtils.w(TAG, "getAdInterValBlockType getSpAdInterValJson is null");
            return DEFAULT_AD_INTERVAL_BLOCK_TYPE;
        }

        String adInterValTypeStr = getSpAdInterValJson().optString(JSON_KEY_AD_TYPE);
        if (TextUtils.isEmpty(adInterValTypeStr)) {
            FastLogUtils.w(TAG, "getAdInterValBlockType adInterValTypeStr is null");
            return DEFAULT_AD_INTERVAL_BLOCK_TYPE;
        }
        FastLogUtils.i(TAG, "getAdInterValBlockType adInterValTypeStr = " + adInterValTypeStr);
        return adInterValTypeStr;
    }

    @Override
    public boolean isAdBlock(String adType) {
        // Either window alone is enough to block.
        if (isAdStartupBlock(adType) || isAdInterValBlock(adType)) {
            FastLogUtils.iF(TAG, "block ad type = " + adType);
            return true;
        }
        FastLogUtils.iF(TAG, "not block ad type = " + adType);
        return false;
    }

    @Override
    public void setAdClosedTime(String adType, long adClosedTime) {
        // Close times are recorded only for types in the interval list; because contains is a
        // substring check, "2" matches "1,2".
        if (!getAdInterValBlockType().contains(adType)) {
            FastLogUtils.i(TAG, "setAdClosedTime adType not need to set");
            return;
        }
        FastLogUtils.i(TAG, "setAdClosedTime adClosedTime = " + adClosedTime);
        setAdClosedTime(adClosedTime);
    }

    @Override
    public String getAdResourceId() {
        return AD_RESOURCE;
    }

    private boolean isAdInInterValBlockTime() {
        long adInterValBlockTime = getAdInterValBlockTime();
        FastLogUtils.i(TAG, "adLastClosedTime = " + getAdClosedTime() + ",adInterValBlockTime = "
            + adInterValBlockTime);
        // Example: with a close at T and a 60000 ms window, a check at T+30000 blocks and a check
        // at T+60000 does not.
        if ((System.currentTimeMillis() - getAdClosedTime()) < adInterValBlockTime) {
            FastLogUtils.i(TAG, "ad in interval block time");
            return true;
        }
        return false;
    }

    private boolean isAdInStartupBlockTime() {
        long adStartupBlockTime = getAdStartupBlockTime();
        FastLogUtils.i(TAG, "adStartupBlockTime = " + adStartupBlockTime + ",and game start time = "
            + QuickGameLoader.getInstance().getGameOpenTime());
        if ((System.currentTimeMillis() - QuickGameLoader.getInstance().getGameOpenTime()) < adStartupBlockTime) {
            FastLogUtils.i(TAG, "ad in startup block time");
            return true;
        }
        return false;
    }

    private boolean isAdStartupBlock(String adType) {
        if (!getAdStartupBlockType().contains(adType)) {
            FastLogUtils.i(TAG, "isAdStartupBlock adType not set block");
            return false;
        }
        return isAdInStartupBlockTime();
    }

    private boolean isAdInterValBlock(String adType) {
        if (!getAdInterValBlockType().contains(adType)) {
            FastLogUtils.i(TAG, "isAdInterValBlock adType not set block");
            return false;
        }
        return isAdInInterValBlockTime();
    }

    /**
     * Reads the same "ad_setting_sp_key" entry that AdSettingInfo writes. Null is returned for no
     * application, an empty value or invalid JSON, and each caller then falls back to its
     * defaults.
     */
    private JSONObject getSpAdSetting() {
        Application application = QuickGameSdk.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        AdSettingSp adSettingSp = new AdSettingSp(application);
        String spAdSettingStr = adSettingSp.getString("ad_setting_sp_key", "");
        if (TextUtils.isEmpty(spAdSettingStr)) {
            FastLogUtils.w(TAG, "getSpAdSettingJson spAdSettingStr is null");
            return null;
        }
        try {
            return new JSONObject(spAdSettingStr);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "getSpAdSetting toJson exception!");
        }
        return null;
    }

    private JSONObject getSpAdStartupJson() {
        if (getSpAdSetting() == null) {
            FastLogUtils.w(TAG, "getSpAdStartupJson getSpAdSettingJson is null");
            return null;
        }
        // optJSONObject returns null when the section is absent, which also sends callers to the
        // defaults.
        return getSpAdSetting().optJSONObject(JSON_KEY_AD_STARTUP);
    }

    private JSONObject getSpAdInterValJson() {
        if (getSpAdSetting() == null) {
            FastLogUtils.w(TAG, "getSpAdInterValJson getSpAdSettingJson is null");
            return null;
        }
        return getSpAdSetting().optJSONObject(JSON_KEY_AD_INTERVAL);
    }

    private static void setAdClosedTime(long adClosedTime) {
        sAdClosedTime = adClosedTime;
    }
}
