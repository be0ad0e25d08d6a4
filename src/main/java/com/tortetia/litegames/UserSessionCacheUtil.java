/*
 * Saves the user session as JSON in UserCacheStorage and restores it at startup. loadUserCache
 * first deletes legacy token keys from FlagSharedPref, then reads the stored session only when its
 * version is 1 or 2 and loads it into the UserSession singleton. A version mismatch, empty value
 * or parse failure clears the stored value, and cacheUserSession always writes version 2.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.support.storage.FlagSharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionCacheUtil {

    private static boolean isVersionInvalid(int version) {
        return version != 1;
    }

    private static boolean isOldVersion(int version) {
        // isVersionInvalid accepts only 1 and this adds 2, so isOldVersion is false just for
        // versions 1 and 2.
        return version != 2 && isVersionInvalid(version);
    }

    public static void cacheUserSession(UserSession userSession) {
        if (userSession != null) {
            try {
                String userValue = userSession.toJson();
                // The version is written before the value, and 2 marks sessions written by this
                // method.
                UserCacheStorage.getInstance().putInt("us_version", 2);
                UserCacheStorage.getInstance().putString("us_value", userValue);
                AppLogger2.logInfo("UserSessionCacheUtil", "cache UserInfo");
            } catch (IllegalAccessException e) {
                AppLogger2.logError("UserSessionCacheUtil", "cache user session failed " + "IllegalAccessException");
            }
        }
    }

    private static void markProtocolShown(int version) {
        // Only sessions cached with version 1 set the flag, and only when the restored session is
        // logged in.
        if (version == 1 && UserSession.getInstance().isLoginSuccessful()) {
            FlagSharedPref.getInstance().putBoolean("hasShowChildProtectProtocol", true);
        }
    }

    /**
     * Set only at the end of a completed load; the early return on a version mismatch leaves it
     * false, so the next call runs the whole load again.
     */
    private static boolean initialized = false;

    public static void loadUserCache() {
        String msg;
        if (initialized) {
            return;
        }
        FlagSharedPref flagSharedPref = FlagSharedPref.getInstance();
        boolean clear = false;
        boolean needCommit = false;
        // Legacy keys in both plain and preEncryptStr_ forms are removed, and one commit covers
        // every removal.
        if (flagSharedPref.contains("cacheServiceToken")) {
            flagSharedPref.remove2("cacheServiceToken");
            flagSharedPref.remove2("cacheAuthAccount");
            flagSharedPref.remove2("cacheDeviceType");
            needCommit = true;
        }
        if (flagSharedPref.contains("preEncryptStr_cacheServiceToken")) {
            flagSharedPref.remove2("preEncryptStr_cacheServiceToken");
            flagSharedPref.remove2("preEncryptStr_cacheAuthAccount");
            flagSharedPref.remove2("preEncryptStr_cacheDeviceType");
            needCommit = true;
        }
        if (needCommit) {
            flagSharedPref.commit2();
            AppLogger2.logInfo("UserSessionCacheUtil", "Delete old version's cache.");
        }
        UserCacheStorage userCacheStorage = UserCacheStorage.getInstance();
        if (userCacheStorage.contains("us_value")) {
            // With no stored version the -1 default counts as old; e.g. version 3 clears too,
            // while 1 and 2 load.
            int version = userCacheStorage.getInt("us_version", -1);
            if (isOldVersion(version)) {
                AppLogger2.logInfo("UserSessionCacheUtil", "cache version mismatch:" + version + "-2");
                clearUserCache();
                return;
            } else {
                String userValue = userCacheStorage.getString("us_value", "");
                if (!TextUtils.isEmpty(userValue)) {
                    try {
                        JSONObject userObj = new JSONObject(userValue);
                        UserSession userSession = new UserSession();
                        userSession.fromJson(userObj);
                        // The session reaches the singleton only when the JSON parses fully; any
                        // caught exception sets clear instead.
                        UserSession.getInstance().loadCache(userSession);
                        markProtocolShown(version);
                    } catch (JSONException e) {
                        clear = true;
                        msg = "loadUserCache error JSONException";
                        AppLogger2.logError("UserSessionCacheUtil", msg);
                    } catch (IllegalArgumentException e) {
                        clear = true;
                        msg = "loadUserCache error IllegalArgumentException";
                        AppLogger2.logError("UserSessionCacheUtil", msg);
                    } catch (IllegalAccessException e) {
                        clear = true;
                        msg = "loadUserCache error IllegalAccessException";
                        AppLogger2.logError("UserSessionCacheUtil", msg);
                    } catch (InstantiationException e) {
                        clear = true;
                        msg = "loadUserCache error InstantiationException";
                        AppLogger2.logError("UserSessionCacheUtil", msg);
                    } catch (ClassNotFoundException e) {
                        clear = true;
                        msg = "loadUserCache error ClassNotFoundException";
                        AppLogger2.logError("UserSessionCacheUtil", msg);
                    }
                } else {
                    // An empty stored string is handled like a parse failure and cleared.
                    clear = true;
                    msg = "cache value is empty.";
                    AppLogger2.logError("UserSessionCacheUtil", msg);
                }
                if (clear) {
                    clearUserCache();
                }
            }
        } else {
            AppLogger2.logInfo("UserSessionCacheUtil", "NO user cache.");
        }
        initialized = true;
    }

    public static void clearUserCache() {
        // Only us_value is removed; us_version stays, but loadUserCache checks us_value first, so
        // a leftover version alone is ignored.
        UserCacheStorage.getInstance().remove2("us_value");
        AppLogger2.logInfo("UserSessionCacheUtil", "Remove user cache.");
    }
}
