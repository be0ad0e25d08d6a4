/*
 * Static server settings with fixed answers: no extra params or HTTPS setting, not debug, release
 * channel, enabled, plus a fixed download path and config id. getServerUrl looks the kind up in a
 * static map and returns "" when kind is null or not a key. refresh only calls clearCache, which
 * is empty, and reset is empty too.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.http.SafeHttpsSetting;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig2 {
    public static Map<String, String> extraParams() {
        return null;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isReleaseChannel() {
        return true;
    }

    public static String getServerUrl(String kind) {
        if (serverTagMap != null && kind != null && serverTagMap.containsKey(kind)) {
            return serverTagMap.get(kind);
        }
        return "";
    }

    public static SafeHttpsSetting getHttpsSetting() {
        return null;
    }

    public static String getDownloadPath() {
        return "/appdl/YOUR_APP_ID";
    }

    public static long getConfigId() {
        return 2850086000492724635L;
    }

    private static Map<String, String> serverTagMap = new HashMap<String, String>() {
        {
            put("", "gameserver/api/");
            put("DYNLOADERURL", "distinfra");
        }
    };

    public static void reset() {
    }

    public static void refresh() {
        clearCache();
    }

    private static void clearCache() {

    }

    public static boolean isEnabled() {
        return true;
    }
}
