/*
 * Holds fixed build-variant settings read through static getters: a key-to-URL-suffix table seeded
 * with one entry, a download path suffix, a message id, and constant flags. Several of the getters
 * return null or an empty string.
 */
package com.huawei.gamebox.service.configs.server;

import com.huawei.appmarket.sdk.foundation.http.SafeHttpsSetting;

import java.util.HashMap;
import java.util.Map;

public class FlavorsConfig {

    public static final String APPNAME = "miniGames";

    private static final long MESSAGE_MINIGAME_ONLINE = 2850086000492724635L;

    private static final String DOWNLOAD_URL_SUFFIX = "/appdl/C100147161";

    /**
     * 需要在不同flavors之间区分的HTTP:url的后缀
     */
    private static Map<String, String> URL_EXT_MAP = new HashMap<>();

    static {
        URL_EXT_MAP.put("GES", "gameserver/api/");
    }

    private static void leakInit() {
    }

    /**
     * Returns the mapped suffix, or an empty string when the key is null or has no entry. For
     * example, "GES" yields "gameserver/api/" and "XYZ" yields "".
     */
    public static String getUrlExtMapValue(String key) {
        if (URL_EXT_MAP != null && key != null) {
            if (URL_EXT_MAP.containsKey(key)) {
                return URL_EXT_MAP.get(key);
            }
        }
        return "";
    }

    public static void init() {
        leakInit();
    }

    public static boolean isReleaseVersion() {
        return true;
    }

    public static boolean enableActivityProtect() {
        return true;
    }

    public static String getFastAppDlUrlSuffix() {
        return DOWNLOAD_URL_SUFFIX;
    }

    public static boolean isProceedOnSslError() {
        return false;
    }

    public static void hianalyticHook() {
    }

    public static long getMessageId() {
        return MESSAGE_MINIGAME_ONLINE;
    }

    public static Map<String, String> getProperties() {
        return null;
    }

    public static String getQuickSDKServer() {

        return "";
    }

    public static SafeHttpsSetting getSafeHttpsSetting() {
        return null;
    }
}
