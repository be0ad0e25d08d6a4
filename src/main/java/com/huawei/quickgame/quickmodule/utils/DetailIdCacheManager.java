/*
 * Stores per-package detail ids as strings in the shared preference store, with a general id and a
 * shortcut-launch id kept under separate key prefixes. The singleton holds no state of its own.
 * Each getter and saver builds its key from a prefix plus the package name and goes through the
 * preference provider. A value written by saveDetailId is therefore read back only by getDetailId,
 * and a value written by saveShortCutDetailId only by getShortCutDetailId.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.FastAppPreferencesHolder;

public class DetailIdCacheManager {
    private static final DetailIdCacheManager INSTANCE = new DetailIdCacheManager();

    /**
     * Key prefix for general ids. For package "com.example.game" the key is
     * "general_detailId_com.example.game", so it never collides with the shortcut key for the same
     * package.
     */
    private static final String PREFIX = "general_detailId_";

    private static final String PREFIX_SHORTCUT = "shortcut_detailId_";

    private static final String TAG = "DetailIdCacheManager";

    private DetailIdCacheManager() {}

    public static DetailIdCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * 从sp获取detailId
     * @param packageName 包名
     * @return detailId
     */
    public String getDetailId(String packageName) {
        // An empty or null package name returns "", which callers cannot tell apart from a package
        // that has no saved id.
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.wF(TAG, "getDetailId packageName is null.");
            return "";
        }
        // The default "" is what comes back when nothing was ever saved for this key.
        String detailId = FastAppPreferencesHolder.getFastAppPreferences()
                .getStringByProvider(PREFIX + packageName, "");
        FastLogUtils.iF(TAG, "getDetailId packageName: " + packageName + ", detailId: " + detailId);
        return detailId;
    }

    /**
     * 从sp获取桌面启动detailId
     * @param packageName 包名
     * @return detailId
     */
    public String getShortCutDetailId(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.wF(TAG, "getShortCutDetailId packageName is null.");
            return "";
        }
        String detailId = FastAppPreferencesHolder.getFastAppPreferences()
                .getStringByProvider(PREFIX_SHORTCUT + packageName, "");
        FastLogUtils.iF(TAG, "getShortCutDetailId packageName: " + packageName + ", detailId: " + detailId);
        return detailId;
    }

    /**
     * 保存detailId到sp
     * @param packageName 包名
     * @param detailId detailId
     */
    public void saveDetailId(String packageName, String detailId) {
        // Logging happens before validation, so a rejected call still records the values it was
        // given.
        FastLogUtils.iF(TAG, "saveDetailId packageName: " + packageName + ", detailId: " + detailId);
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.wF(TAG, "saveDetailId packageName is null.");
            return;
        }
        // Null is stored as "", so a later read returns "" rather than null, and saving null
        // effectively clears the entry.
        if (detailId == null) {
            detailId = "";
        }
        FastAppPreferencesHolder.getFastAppPreferences().putStringByProvider(PREFIX + packageName, detailId);
    }

    /**
     * 保存桌面启动detailId到sp
     * @param packageName 包名
     * @param detailId detailId
     */
    public void saveShortCutDetailId(String packageName, String detailId) {
        FastLogUtils.iF(TAG, "saveShortCutDetailId packageName: " + packageName + ", detailId: " + detailId);
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.wF(TAG, "saveShortCutDetailId packageName is null.");
            return;
        }
        if (detailId == null) {
            detailId = "";
        }
        FastAppPreferencesHolder.getFastAppPreferences().putStringByProvider(PREFIX_SHORTCUT + packageName, detailId);
    }
}
