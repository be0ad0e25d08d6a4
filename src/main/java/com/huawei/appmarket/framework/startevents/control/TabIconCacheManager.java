/*
 * Caches tab icon data. Icon details go to a preferences file named "tabIcon_V1_" plus a number,
 * keyed by detail ID, and image files live in a per-number directory under the app storage path.
 * cacheTabIcon and getTabIconCache form the write and read pair. clearTabIcons wipes both the
 * directory and the whole preferences file for one number.
 */
package com.huawei.appmarket.framework.startevents.control;

import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TabIconCacheManager {

    public static void cacheTabIcon(TabIconCache tabIconCache, int detailId, int index) {
        if (tabIconCache == null) {
            return;
        }
        // Stays null if toJson throws, and that null is then passed to putString.
        String jsonString = null;
        try {
            jsonString = tabIconCache.toJson();
        } catch (IllegalAccessException e) {
            AppLogger2.logError("TabIconCacheManager", "cacheTabIcon error: " + e.toString());
        }
        // The file number here is index, while getTabIconCache uses cardId, so reading back needs
        // the same value for both. For example, cacheTabIcon(c, 7, 3) writes key
        // "tab_icon_info_key7" in "tabIcon_V1_3", which getTabIconCache(3, 7) reads.
        SharedPreferencesWrapper2 tabIconSp = new SharedPreferencesWrapper2("tabIcon_V1_" + String.valueOf(index));
        tabIconSp.putString("tab_icon_info_key" + detailId, jsonString);
    }

    public static void clearTabIcons(int cardId) {
        // getTabIconDir creates the directory when it is absent, so it returns null only when the
        // directory can't be made. deleteImageFile then does nothing.
        String tabIconDir = getTabIconDir(cardId);
        deleteImageFile(tabIconDir);
        SharedPreferencesWrapper2 tabIconSp = new SharedPreferencesWrapper2("tabIcon_V1_" + String.valueOf(cardId));
        tabIconSp.clear();
    }

    public static void deleteImageFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (FileUtils.deleteRecursively(file)) {
            return;
        } else {
            AppLogger2.logError("TabIconCacheManager", "delete image file error," + path);
        }
    }

    /**
     * Builds "<storage path>/TabIcon/<index>/", so index 2 gives a path ending in "/TabIcon/2/".
     * The path is returned only if the directory exists or could be made, otherwise null.
     */
    public static String getTabIconDir(int index) {
        String iconDir = ApplicationWrapper.getInstance().getStoragePath() + "/TabIcon/" + String.valueOf(index) + File.separator;
        if (TextUtils.isEmpty(iconDir)) {
            return null;
        }
        File file = new File(iconDir);
        if (file.exists() || file.mkdirs()) {
            return iconDir;
        } else {
            return null;
        }
    }

    public static TabIconCache getTabIconCache(int cardId, int detailId) {
        SharedPreferencesWrapper2 tabIconSp = new SharedPreferencesWrapper2("tabIcon_V1_" + String.valueOf(cardId));
        String jsonString =  tabIconSp.getString("tab_icon_info_key" + detailId, "");
        // A missing key comes back as the default empty string, so missing and empty entries both
        // give null without parsing.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        TabIconCache tabIconCache = new TabIconCache();
        String errorMessage = null;
        try {
            tabIconCache.fromJson(new JSONObject(jsonString));
            return tabIconCache;
        } catch (IllegalAccessException e) {
            errorMessage = "getTabIconCache error: " + e.toString();

        } catch (InstantiationException e) {
            errorMessage = "getTabIconCache error: " + e.toString();
        } catch (ClassNotFoundException e) {
            errorMessage = "getTabIconCache error: " + e.toString();
        } catch (JSONException e) {
            errorMessage = "getTabIconCache error: " + e.toString();
        }
        AppLogger2.logError("TabIconCacheManager", errorMessage);

        return null;
    }

    public static void saveTabIconCount(int index, int cardId) {
        SharedPreferencesWrapper2 tabIconSp = new SharedPreferencesWrapper2("tabIcon_V1_" + String.valueOf(cardId));
        tabIconSp.putInt("tabIconCount", index);
    }
}
