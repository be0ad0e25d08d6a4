/*
 * Resolves server addresses through a shared GRS client and builds the User-Agent header. A
 * per-country override table is consulted first; otherwise the GRS client is re-initialised for
 * the country and queried, and a per-service path suffix is appended. A lookup can only succeed
 * after initGrs has run with a non-null context, because lookups use the application context it
 * stores. The client, context, overrides and suffixes are static state shared by all callers.
 */
package com.huawei.quickgame.ges;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.tortetia.litegames.AgreementUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GesServerUtils {
    private static final String GSP_PATH = "GES";

    /**
     * Maps a service name to text appended to its resolved URL; filled by registerPathSuffix.
     */
    private static final Map<String, String> pathSuffixes = new HashMap<>();

    /**
     * Keyed by country, then by service name; a non-empty entry replaces the GRS lookup for that
     * country.
     */
    private static final Map<String, Map<String, String>> urlOverrides = new HashMap<>();

    /**
     * Replaced on every successful initGrs call, so it reflects the last country initialised.
     */
    private static GrsClient grsClient = null;

    private static volatile Context appContext;

    public static String getGesUrl(String serviceCountry) {
        return getGrsUrl(getGameBoxPackage(), GSP_PATH, serviceCountry);
    }

    public static String getGameBoxPackage() {
        return "com.huawei.gameboxV01";
    }

    public static String getUserAgent() {
        StringBuffer userAgentBuffer = new StringBuffer();
        userAgentBuffer.append("QuickAppCenterAndroid").append("##").append(getSdkVersion()).append("##")
                .append(Build.BRAND).append("##").append(Build.MODEL);
        FastLogUtils.d("GameServer", "userAgent: " + userAgentBuffer.toString());
        return userAgentBuffer.toString();
    }

    public static String getGrsUrl(String packageName, String serviceName, String serviceCountry) {

        return queryGrsUrl(packageName, serviceName, serviceCountry);

    }

    /**
     * Example: after a non-mirror init, a GES URL X becomes X followed by "gameserver/api/".
     */
    private static String appendPathSuffix(String serviceName, String rawUrl) {
        if (pathSuffixes.containsKey(serviceName)) {
            return rawUrl + pathSuffixes.get(serviceName);
        }
        return rawUrl;
    }

    /**
     * 获取grs包名对应服务的地址
     */
    private static synchronized String queryGrsUrl(String packageName, String serviceName, String serviceCountry) {
        FastLogUtils.i("GameServer", "get grs url for [" + packageName + "," + serviceName + "]");

        // An empty country uses the agreement country for the override lookup. A non-empty
        // override URL is returned as is, without a path suffix and without touching GRS.
        Map<String, String> countryUrlOverride = urlOverrides.get(
                TextUtils.isEmpty(serviceCountry) ? AgreementUtil.instance.getCountry() : serviceCountry);
        if (countryUrlOverride != null) {
            String url = countryUrlOverride.get(serviceName);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }

        String url = "";

        try {
            // Without a country, GRS is initialised with the agreement country; with one, trial
            // mode outside China forces CN. Each lookup re-creates the GRS client.
            if (TextUtils.isEmpty(serviceCountry)) {
                if (!initGrs(appContext)) {
                    return "";
                }
            } else {
                String country = serviceCountry;
                if (!AgreementUtil.instance.isChinaCountry() && QuickGameSdk.getInstance().isTrialMode()) {
                    country = "CN";
                }
                if (!initGrs(appContext, country)) {
                    return "";
                }
            }
            FastLogUtils.d("GameServer", "get url from runtime sdk");
            url = grsClient.synGetGrsUrl(packageName, serviceName);
        } catch (Exception exp) {
            FastLogUtils.w("GameServer", "get grs url exception, serivce  e");
            url = "";
        }

        // An empty result is returned as "" without a suffix; buildRestClient then skips setting a
        // base URL.
        if (TextUtils.isEmpty(url)) {
            FastLogUtils.w("GameServer", "get grs url failed, url is empty.");
            return "";
        }

        FastLogUtils.i("GameServer",
                "get grs url for [" + packageName + "," + serviceName + "]" + "success, url:" + url);
        return appendPathSuffix(serviceName, url);
    }

    private static String getSdkVersion() {
        return "13.8.1.300";
    }

    public static boolean initGrs(Context context) {
        return initGrs(context, null);
    }

    /**
     * A null context, or no country from either the argument or the agreement, yields false and
     * leaves the client unchanged. The country is upper-cased with the English locale, so "cn"
     * becomes "CN". The application context is stored even when the country check then fails.
     */
    public static synchronized boolean initGrs(Context context, @Nullable String serviceCountry) {
        FastLogUtils.i("GameServer", "init grs url begin");
        if (context == null) {
            FastLogUtils.i("GameServer", "init failed, ctx is null.");
            return false;
        }
        appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(serviceCountry)) {
            serviceCountry = AgreementUtil.instance.getCountry();
        }
        if (TextUtils.isEmpty(serviceCountry)) {
            FastLogUtils.e("GameServer", "get service country failed.");
            return false;
        }

        serviceCountry = serviceCountry.toUpperCase(Locale.ENGLISH);
        FastLogUtils.i("GameServer", "init grs url:" + serviceCountry);

        initGrsClient(context, serviceCountry);

        FastLogUtils.i("GameServer", "init grs url end");

        // Registered on each init because the suffix depends on the mirror check, which reads the
        // stored context.
        registerGesPath();
        return true;
    }

    private static void registerGesPath() {
        registerPathSuffix("GES", isMirror() ? "api/" : "gameserver/api/");
    }

    private static void initGrsClient(Context context, String serviceCountry) {
        String info;
        if (context != null && serviceCountry != null) {
            FastLogUtils.i("GameServer", "Init grs with sdk");
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setAppName(getAppName());
            grsBaseInfo.setSerCountry(serviceCountry);
            grsClient = new GrsClient(context, grsBaseInfo);
            info = "Grs Initialization successful";
        } else {
            info = "invalid init params for context is null or GrsBaseInfo instance is null Object.";
        }
        FastLogUtils.i("GameServer", info);
    }

    private static String getAppName() {
        if (isMirror()) {
            return "miniGamesMirror";
        }
        return "miniGames";
    }

    /**
     * Mirror mode holds when the host environment code is 2 or the host version name contains
     * "mirror"; it selects both the GRS app name and the GES suffix.
     */
    private static boolean isMirror() {
        String versionName = DeviceInfoUtil.getVersionNameFromSys(appContext);
        return QuickGameSdk.getInstance().getHostEnvironmentCode() == 2
                || (!TextUtils.isEmpty(versionName) && versionName.contains("mirror"));
    }

    /**
     * Overrides are stored under the country current at the time of this call, so they are not
     * used if the country later changes. A country's map is created on first use, and a repeat
     * call for a service replaces its URL.
     */
    public static void setUrlOverride(String serviceName, String serviceUrl) {
        Map<String, Map<String, String>> overrides = urlOverrides;
        AgreementUtil agreementUtil = AgreementUtil.instance;
        Map<String, String> overridesOfCurrentCountry = overrides.get(agreementUtil.getCountry());
        if (overridesOfCurrentCountry == null) {
            overridesOfCurrentCountry = new HashMap<>();
        }
        overridesOfCurrentCountry.put(serviceName, serviceUrl);
        overrides.put(agreementUtil.getCountry(), overridesOfCurrentCountry);
    }

    /**
     * A later call for the same service replaces its suffix; each initGrs call resets the GES
     * suffix.
     */
    public static void registerPathSuffix(String serviceName, String pathSuffix) {
        pathSuffixes.put(serviceName, pathSuffix);
    }
}
