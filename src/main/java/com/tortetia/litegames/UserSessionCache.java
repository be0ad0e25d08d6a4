/*
 * Saves the login session as JSON in UserCache and restores it into the UserSession singleton.
 * cacheUserSession writes the value under us_value and format version 2 under us_version.
 * loadUserSession first deletes legacy token keys from SharedStorage, then checks the version,
 * parses the JSON and passes the result to UserSession.loadCache. An unreadable or mismatched
 * cache is removed through clearUserCache, and the static isLoaded flag lets a completed load
 * happen only once.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.support.storage.SharedStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionCache {
    /**
     * Set only at the end of a load; the version-mismatch path returns before setting it, so the
     * next call loads again and then finds no us_value.
     */
    private static boolean isLoaded = false;

    /**
     * A null session is ignored. If toJson throws IllegalAccessException, nothing is written,
     * since both puts come after it.
     */
    public static void cacheUserSession(UserSession userSession) {
        if (userSession != null) {
            try {
                String userSessionJson = userSession.toJson();
                UserCache.getInstance().putInt("us_version", 2);
                UserCache.getInstance().putString("us_value", userSessionJson);
                Logger2.info("UserSessionCacheUtil", "cache UserInfo");
            } catch (IllegalAccessException e) {
                Logger2.error("UserSessionCacheUtil", "cache user session failed IllegalAccessException");
            }
        }

    }

    /**
     * True for every version except 1 and 2; a missing version reads as -1 and counts as a
     * mismatch, as would 3.
     */
    private static boolean isCacheVersionMismatch(int cacheVersion) {
        return cacheVersion != 2 && isOldCacheVersion(cacheVersion);
    }

    /**
     * Returns true for anything but 1, which is what lets version 1 pass the caller's check.
     */
    private static boolean isOldCacheVersion(int cacheVersion) {
        return cacheVersion != 1;
    }

    /**
     * For a version 1 cache only, and only if the restored session reports a successful login,
     * sets the hasShowChildProtectProtocol flag in SharedStorage.
     */
    private static void markProtocolShown(int cacheVersion) {
        if (cacheVersion == 1) {
            if (UserSession.getInstance().isLoginSuccessful()) {
                SharedStorage.getInstance().putBoolean("hasShowChildProtectProtocol", true);
            }
        }
    }

    public static void loadUserSession() {
        if (!isLoaded) {
            SharedStorage sharedCache = SharedStorage.getInstance();
            boolean isSharedCacheDel = false;
            // Legacy keys are removed in two groups, plain and preEncryptStr_-prefixed, each
            // detected by its service-token key.
            if (sharedCache.contains("cacheServiceToken")) {
                sharedCache.remove("cacheServiceToken");
                sharedCache.remove("cacheAuthAccount");
                sharedCache.remove("cacheDeviceType");
                isSharedCacheDel = true;
            }

            if (sharedCache.contains("preEncryptStr_cacheServiceToken")) {
                sharedCache.remove("preEncryptStr_cacheServiceToken");
                sharedCache.remove("preEncryptStr_cacheAuthAccount");
                sharedCache.remove("preEncryptStr_cacheDeviceType");
                isSharedCacheDel = true;
            }

            // Commit runs only when at least one group was removed.
            if (isSharedCacheDel) {
                sharedCache.commit();
                Logger2.info("UserSessionCacheUtil", "Delete old version's cache.");
            }

            UserCache cache = UserCache.getInstance();
            if (cache.contains("us_value")) {
                // -1 is the default when no version was stored with the value.
                int cacheVersion = cache.getInt("us_version", -1);
                if (isCacheVersionMismatch(cacheVersion)) {
                    Logger2.info("UserSessionCacheUtil", "cache version mismatch:" + cacheVersion + "-" + 2);
                    clearUserCache();
                    return;
                }

                // An empty value, like each parse failure below, clears the cache.
                String userSessionJson = cache.getString("us_value", "");
                if (!TextUtils.isEmpty(userSessionJson)) {
                    try {
                        JSONObject obj = new JSONObject(userSessionJson);
                        UserSession userSession = new UserSession();
                        userSession.fromJson(obj);
                        UserSession.getInstance().loadCache(userSession);
                        // Runs after loadCache because it reads the login state of the restored
                        // singleton.
                        markProtocolShown(cacheVersion);
                    } catch (JSONException e) {
                        Logger2.error("UserSessionCacheUtil", "loadUserCache error JSONException");
                        clearUserCache();
                    } catch (ClassNotFoundException e) {
                        Logger2.error("UserSessionCacheUtil", "loadUserCache error ClassNotFoundException");
                        clearUserCache();
                    } catch (IllegalArgumentException e) {
                        Logger2.error("UserSessionCacheUtil", "loadUserCache error IllegalArgumentException");
                        clearUserCache();
                    } catch (IllegalAccessException e) {
                        Logger2.error("UserSessionCacheUtil", "loadUserCache error IllegalAccessException");
                        clearUserCache();
                    } catch (InstantiationException e) {
                        Logger2.error("UserSessionCacheUtil", "loadUserCache error InstantiationException");
                        clearUserCache();
                    }
                } else {
                    Logger2.error("UserSessionCacheUtil", "cache value is empty.");
                    clearUserCache();
                }
            } else {
                Logger2.info("UserSessionCacheUtil", "NO user cache.");
            }

            isLoaded = true;
        }
    }

    /**
     * Only us_value is removed; a leftover us_version does no harm because loading checks for
     * us_value first.
     */
    public static void clearUserCache() {
        UserCache cache = UserCache.getInstance();
        cache.remove("us_value");
        Logger2.info("UserSessionCacheUtil", "Remove user cache.");
    }
}
