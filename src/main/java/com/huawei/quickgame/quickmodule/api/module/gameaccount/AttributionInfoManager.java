package com.huawei.quickgame.quickmodule.api.module.gameaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Keeps each game's attribution info in shared preferences, keyed by a prefix plus the package
 * name. "attribution_info_" holds the info of the current launch; "attribution_info_shortcut"
 * holds the info a shortcut was created with, which a launch from that shortcut reads first.
 */
public class AttributionInfoManager {
    private static final String TAG = "AttributionInfoManager";

    private static final String SP_NAME = "attribution_info";

    private static final String PREFIX_LAUNCH = "attribution_info_";

    private static final String PREFIX_SHORTCUT = "attribution_info_shortcut";

    private static volatile String openSource = "";

    private static class Holder {
        private static final AttributionInfoManager INSTANCE = new AttributionInfoManager();
    }

    public static AttributionInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Source the current game was opened from; a source containing "shortcut" makes
     * getAttributionInfo prefer the shortcut's info.
     */
    public static void setOpenSource(String source) {
        openSource = source == null ? "" : source;
    }

    public void saveAttributionInfo(String prefix, String packageName, AttributionInfo info) {
        SharedPreferences sp = getPreferences();
        if (sp == null || info == null) {
            FastLogUtils.w(TAG, "saveAttributionInfo skipped");
            return;
        }
        sp.edit().putString(prefix + packageName, JSON.toJSONString(info)).apply();
    }

    /**
     * Returns null when nothing is stored for the package.
     */
    public AttributionInfo getAttributionInfo(String packageName) {
        AttributionInfo info = null;
        if (openSource.contains("shortcut")) {
            info = read(PREFIX_SHORTCUT + packageName);
        }
        return info != null ? info : read(PREFIX_LAUNCH + packageName);
    }

    /**
     * Clears the launch info of the package; the shortcut's info stays for later launches.
     */
    public void clearAttributionInfo(String packageName) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().remove(PREFIX_LAUNCH + packageName).apply();
        }
    }

    private AttributionInfo read(String key) {
        SharedPreferences sp = getPreferences();
        String value = sp == null ? null : sp.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseObject(value, AttributionInfo.class);
        } catch (Exception e) {
            FastLogUtils.w(TAG, "parse attribution info failed");
            return null;
        }
    }

    private static SharedPreferences getPreferences() {
        ApplicationWrapper wrapper = ApplicationWrapper.getInstance();
        Context context = wrapper == null ? null : wrapper.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
