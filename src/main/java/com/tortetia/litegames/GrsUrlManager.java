/*
 * Resolves service base URLs by route name through GRS. fastServerImpl picks the backend: a
 * GrsClient in SDK mode, or FastCenterGrsClient otherwise. It also supplies the app name, package,
 * route, config file, version and user agent name, each with a built-in default when the impl is
 * null and, for most, when its value is empty. Every URL fetch first re-initialises GRS for a
 * service country and then looks up the route, all under the class lock. Any failure yields an
 * empty string.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

import java.util.Locale;

public class GrsUrlManager {
    /**
     * Set by setContext or by initGrsForCountry. If it is still null, the fetch's init fails and
     * the URL is "".
     */
    private static volatile Context appContext;
    /**
     * While null, every getter falls back to its default and isSdkMode() is false, so lookups go
     * through FastCenterGrsClient.
     */
    private static com.huawei.fastapp.commons.FastServer fastServerImpl;
    /**
     * Replaced on each SDK-mode init, and read only in SDK mode.
     */
    private static GrsClient grsClient;

    private static String getAppName() {
        com.huawei.fastapp.commons.FastServer impl = fastServerImpl;
        return impl != null ? impl.getAppName() : "fastappcenter";
    }

    public static String getServiceUrl() {
        // In non-SDK mode the package is a fixed analytics package instead of getAppPackage().
        return isSdkMode() ? fetchGrsUrl(getAppPackage(), getRouteName()) : fetchGrsUrl("com.huawei.cloud.hianalytics.aspg", getRouteName());
    }

    private static String getRouteName() {
        com.huawei.fastapp.commons.FastServer impl = fastServerImpl;
        String routeName = impl != null ? impl.getRouteName() : null;
        return TextUtils.isEmpty(routeName) ? "ROOTV2" : routeName;
    }

    private static String getGrsConfigFile() {
        com.huawei.fastapp.commons.FastServer impl = fastServerImpl;
        // Only a null impl falls back to the bundled config name; a non-null impl's value is used
        // as returned.
        return impl != null ? impl.getGrsConfigFile() : "grs_app_global_route_config_huawei_fastapp.json";
    }

    private static String getAppPackage() {
        com.huawei.fastapp.commons.FastServer impl = fastServerImpl;
        String appPackage = impl != null ? impl.getAppPackage() : null;
        return TextUtils.isEmpty(appPackage) ? "com.huawei.fastapp" : appPackage;
    }

    private static String fetchGrsUrl(String appPackage, String routeName) {
        return fetchGrsUrlForCountry(appPackage, routeName, null);
    }

    /**
     * Static synchronized, so it shares the class lock with initGrsForCountry. One call's re-init
     * and lookup cannot interleave with another thread's re-init.
     */
    private static synchronized String fetchGrsUrlForCountry(String appPackage, String routeName, String country) {
        FastLogUtils.i("FastServer", "get grs url for [" + appPackage + "," + routeName + "]");
        String url = "";
        try {
            // With no country given, initGrs resolves the country from AgreementUtil.
            if (TextUtils.isEmpty(country)) {
                if (!initGrs(appContext)) {
                    return url;
                }
            } else {
                // outside China, trial mode is routed to the CN site
                if (!AgreementUtil.instance.isChinaCountry()) {
                    com.huawei.fastapp.commons.FastServer impl = fastServerImpl;
                    // With a null impl there is no trial-mode override, and the given country is
                    // used.
                    if (impl != null && impl.isTrialMode(appContext)) {
                        country = "CN";
                    }
                }
                if (!initGrsForCountry(appContext, country)) {
                    return url;
                }
            }
            if (isSdkMode()) {
                FastLogUtils.d("FastServer", "get url from runtime sdk");
                url = grsClient.synGetGrsUrl(appPackage, routeName);
            } else {
                FastLogUtils.d("FastServer", "get url from fastapp center");
                url = FastCenterGrsClient.getGrsUrl(appPackage, routeName);
            }
        } catch (Exception e) {
            FastLogUtils.w("FastServer", "get grs url exception, serivce  e");
        }
        // Also maps a null from either client to "".
        if (TextUtils.isEmpty(url)) {
            FastLogUtils.w("FastServer", "get grs url failed, url is empty.");
            return "";
        }
        FastLogUtils.i("FastServer", "get grs url for [" + appPackage + "," + routeName + "]success, url:" + url);
        return url;
    }

    public static String buildUserAgent() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getUserAgentName());
        stringBuffer.append("##");
        stringBuffer.append(getAppVersion());
        stringBuffer.append("##");
        stringBuffer.append(Build.BRAND);
        stringBuffer.append("##");
        stringBuffer.append(Build.MODEL);
        FastLogUtils.d("FastServer", "userAgent: " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    public static String getAccountUrl() {
        return fetchGrsUrl(getAppPackage(), "HWACCOUNT");
    }

    public static String getAccountGatewayUrl() {
        return fetchGrsUrl(getAppPackage(), "HWACCOUNTGATEWAY");
    }

    public static boolean initGrs(Context context) {
        return initGrsForCountry(context, null);
    }

    /**
     * Returns false only when the context is null or no country can be found. Otherwise it returns
     * true, since setupGrsClient reports no failure.
     */
    public static synchronized boolean initGrsForCountry(Context context, @Nullable String country) {
        FastLogUtils.i("FastServer", "init grs url begin");
        if (context == null) {
            FastLogUtils.i("FastServer", "init failed, ctx is null.");
            return false;
        }
        // Replaces any context stored by setContext with the application context.
        appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(country)) {
            country = AgreementUtil.instance.getCountry();
        }
        if (TextUtils.isEmpty(country)) {
            FastLogUtils.e("FastServer", "get service country failed.");
            return false;
        }
        // Upper-casing with Locale.ENGLISH makes "cn" become "CN" whatever the device locale is.
        String upperCase = country.toUpperCase(Locale.ENGLISH);
        FastLogUtils.i("FastServer", "init grs url:" + upperCase);
        setupGrsClient(context, upperCase);
        FastLogUtils.i("FastServer", "init grs url end");
        return true;
    }

    private static void setupGrsClient(Context context, String serCountry) {
        String message;
        // Reached through initGrsForCountry, neither value can be null, because both are checked
        // there first.
        if (context == null || serCountry == null) {
            message = "invalid init params for context is null or GrsBaseInfo instance is null Object.";
        } else {
            if (isSdkMode()) {
                FastLogUtils.iF("Init grs with sdk");
                GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
                grsBaseInfo.setAppName(getAppName());
                grsBaseInfo.setSerCountry(serCountry);
                grsClient = new GrsClient(context, grsBaseInfo);
            } else {
                FastLogUtils.iF("Init grs for fastcenter");
                // The config file must be set before init, which uses it.
                FastCenterGrsClient.setConfigFile(getGrsConfigFile());
                FastCenterGrsClient.init(context, getAppName(), serCountry);
            }
            message = "Grs Initialization successful";
        }
        FastLogUtils.iF(message);
    }

    public static boolean isImplSet() {
        return fastServerImpl != null;
    }

    private static boolean isSdkMode() {
        com.huawei.fastapp.commons.FastServer impl = fastServerImpl;
        return impl != null && impl.isGrsSdkMode();
    }

    public static String getPushServerUrl() {
        return fetchGrsUrl(getAppPackage(), "PUSHSERVER");
    }

    private static String getAppVersion() {
        com.huawei.fastapp.commons.FastServer impl = fastServerImpl;
        String version = impl != null ? impl.getAppVersion() : null;
        return TextUtils.isEmpty(version) ? "99.99.99.999" : version;
    }

    public static void setContext(Context context) {
        // Stores the context as given, without converting it to the application context.
        appContext = context;
        FastLogUtils.iF("FastServer", "setContext end");
    }

    public static void setFastServerImpl(com.huawei.fastapp.commons.FastServer impl) {
        fastServerImpl = impl;
        FastLogUtils.iF("FastServer", "setFastServerImpl end");
    }

    public static String getShareUrl() {
        return fetchGrsUrl(getAppPackage(), "FASTAPPSHARE");
    }

    public static String getStoreUrl() {
        return fetchGrsUrl(getAppPackage(), "STORE");
    }

    public static String getStoreUrlForCountry(String country) {
        // The only route fetched for an explicit country, which can then be switched to CN for
        // trial mode.
        return fetchGrsUrlForCountry(getAppPackage(), "STORE", country);
    }

    private static String getUserAgentName() {
        com.huawei.fastapp.commons.FastServer impl = fastServerImpl;
        String name = impl != null ? impl.getUserAgentName() : null;
        return TextUtils.isEmpty(name) ? "QuickAppCenterAndroid" : name;
    }
}
