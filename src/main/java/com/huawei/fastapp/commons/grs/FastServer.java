/*
 * Resolves service URLs through the GRS client for the current or a given service country. State
 * is static and shared: the host-supplied serverImpl, the current grsClient and the application
 * context. Each URL getter goes through getGrsUrlForCountry, which builds a new GRS client via
 * initGrs on every call and then queries it. It returns an empty string on any failure. serverImpl
 * decides SDK or center mode, the app name, config file, package and version, with built-in
 * fallbacks when it is absent. A context must be supplied through setContext, attachContext or
 * initGrs first, otherwise every lookup yields "".
 */
package com.huawei.fastapp.commons.grs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.commons.IFastServer;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

import java.util.Locale;

/**
 * FastServer负责通过grs获取各服务的地址；
 *
 */
public class FastServer implements IGrsConfig {

    private static final String TAG = "FastServer";
    /**
     * 用于在QuickApp需要全局统一的系统级别的配置；
     */
    public static final String ROOT_SERVICE = "ROOT";

    /**
     * for common http service;
     */
    public static final String COMMON_API_SERVICE = "COMMONAPI";

    /**
     * for plat report;
     */
    private static final String ANALYTICS_SERVICE_PACKAGE = "com.huawei.cloud.hianalytics.aspg";

    /**
     * for plat agreement;
     */
    private static final String AGREEMENT_SERVICE_PACKAGE = "com.huawei.cloud.agreementservice";

    private static final String STORE_SERVICE = "STORE";

    private static final String HW_ACCOUNT_SERVICE = "HWACCOUNT";

    private static final String HW_ACCOUNT_GATEWAY_SERVICE = "HWACCOUNTGATEWAY";

    private static final String FAST_APP_SHARE_SERVICE = "FASTAPPSHARE";

    private static final String A2P_SERVICE = "A2P";

    private static final String ASCF_SERVICE = "ASCF";

    /**
     * 营销推送域名
     */
    private static final String PUSH_SERVICE = "PUSHSERVER";
    /** 投诉页跳转拦截域名 */
    private static final String INTERCEPTION_SERVICE = "INTERCEPTION";

    /**
     * 内容投诉的域名
     */
    private static final String CONTENT_COMPLAIN_SERVICE = "CONTENTCOMPLAIN";

    private static final String GRS_SCHEME_PREFIX = "grs://";

    /**
     * Joins the parts of the user agent string.
     */
    private static final String SEPARATOR = "##";

    /**
     * Null until setServerImpl is called. While it is null, every helper below falls back to its
     * built-in default.
     */
    private static IFastServer serverImpl;

    /**
     * Replaced by each successful initGrs call and null before the first one.
     */
    private static GrsClient grsClient;

    /**
     * grs needs a application context to init the grs client.
     */
    private static volatile Context appContext;

    /**
     * for preconnect;
     */
    private static final String PRECONNECT_SERVICE = "PRECONNECT";

    /**
     * @return the url of get pre-connect url;
     */
    @Nullable
    public static String getPreconnectUrl() {
        return getGrsUrl(getServicePackage(), PRECONNECT_SERVICE);
    }

    /**
     * get app name;
     */
    private static String getClientName() {
        // Falls back when there is no implementation and also when it returns an empty name.
        // getGrsAppName below falls back only when there is no implementation, and to a different
        // default.
        String clientName = null;
        if (serverImpl != null) {
            clientName = serverImpl.getGrsAppName();
        }
        if (TextUtils.isEmpty(clientName)) {
            clientName = "QuickAppCenterAndroid";
        }
        return clientName;
    }

    /**
     * getGrsAppName;
     */
    private static String getGrsAppName() {
        // Returns the implementation's value even if it is empty. Only a missing implementation
        // yields fastappcenter.
        if (serverImpl != null) {
            return serverImpl.getGrsAppName();
        }
        return "fastappcenter";
    }

    /**
     * @return url of agreement service;
     *
     * @param key  service key
     */
    @Nullable
    public static String getAgreementUrl(String key) {
        return getGrsUrl(AGREEMENT_SERVICE_PACKAGE, key);
    }

    /**
     * get a2p url
     *
     * @return a2p url
     */
    @Nullable
    public static String getA2pUrl() {
        return getGrsUrl(getServicePackage(), A2P_SERVICE);
    }

    /**
     * getAscfUrl, get ascf url;
     *
     * @return ascftUrl
     */
    @Nullable
    public static String getAscfUrl() {
        return getGrsUrl(getServicePackage(), ASCF_SERVICE);
    }

    /**
     * get ROOT service url;
     */
    @Nullable
    public static String getRootUrl() {
        // In SDK mode the ROOT key is looked up under the host service package, and otherwise
        // under the analytics package.
        if (useSdkGrs()) {
            return getGrsUrl(getServicePackage(), getRootServiceKey());
        } else {
            return getGrsUrl(ANALYTICS_SERVICE_PACKAGE, getRootServiceKey());
        }
    }

    /**
     * getAgreementUrl, 查询指定服务国家和服务的grs地址;
     *
     * @param key 服务的key
     * @param serviceCountry 指定服务的cc
     * @return url of getAgreementUrl
     */
    @Nullable
    public static String getAgreementUrl(String key, String serviceCountry) {
        return getGrsUrlForCountry(AGREEMENT_SERVICE_PACKAGE, key, serviceCountry);
    }

    /**
     * Uses the implementation's BI service name when it is non-empty, and otherwise ROOTV2.
     */
    private static String getRootServiceKey() {
        String key = null;
        if (serverImpl != null) {
            key = serverImpl.getBiServiceName();
        }
        if (TextUtils.isEmpty(key)) {
            key = ROOT_V2_KEY;
        }
        return key;
    }

    /**
     * getGrsConfigName
     */
    private static String getGrsConfigName() {
        // Returns whatever the implementation gives, with no empty check. It is read only when the
        // center-mode client is built.
        if (serverImpl != null) {
            return serverImpl.getGrsConfigFileName();
        }
        return GRS_APP_CONFIG_FILE;
    }

    /**
     * Host package from the implementation, or com.huawei.fastapp when there is none or it is
     * empty.
     */
    public static String getServicePackage() {
        String pkgName = null;
        if (serverImpl != null) {
            pkgName = serverImpl.getHostPackageName();
        }
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = PACKAGE_NAME;
        }
        return pkgName;
    }

    /**
     * getContentComplainUrl, 投诉域名
     *
     * @return content complain url
     */
    @Nullable
    public static String getContentComplainUrl() {
        return getGrsUrl(getServicePackage(), CONTENT_COMPLAIN_SERVICE);
    }

    /**
     * get grs client
     *
     * @return url of grs
     */
    public static GrsClient getGrsClient() {
        // Returns null before the first initGrs call, and after each lookup returns the client
        // that lookup built.
        return grsClient;
    }

    @Nullable
    private static String getGrsUrl(String servicePackage, String serviceTag) {
        return getGrsUrlForCountry(servicePackage, serviceTag, null);
    }

    /**
     * 指定服务国家时按该国家初始化grs，否则按当前服务国家初始化，再查询url；
     * 失败时返回空串
     */
    public static synchronized @Nullable String getGrsUrlForCountry(String servicePackage, String serviceTag,
                                        @Nullable String agreementServerCC) {
        // Shares the class lock with initGrs, so rebuilding the client and querying it cannot
        // interleave across threads. Every path returns either a non-empty URL or "".
        FastLogUtils.i(TAG, "getGrsUrlWithServiceCountry get grs url for [" + servicePackage + ","
                + serviceTag + "]");
        String url = "";
        try {
            if (!TextUtils.isEmpty(agreementServerCC)) {
                // When the agreement is not accepted and the implementation reports trial mode,
                // any explicit country is replaced by CN.
                if (!AgreementUtil.INST.isAgreed()) {
                    if (serverImpl != null && serverImpl.isTrialMode(appContext)) {
                        agreementServerCC = "CN";
                    }
                }
                // If initialisation fails, for example because appContext is still null, the
                // lookup stops and returns "".
                if (!initGrs(appContext, agreementServerCC)) {
                    return url;
                }
            } else if (!initGrs(appContext)) {
                return url;
            }
            // Both branches issue the same query. The mode only changes how createGrsClient built
            // grsClient.
            if (useSdkGrs()) {
                FastLogUtils.d(TAG, "getGrsUrlWithServiceCountry get grs url for [" + servicePackage + ","
                        + serviceTag + "]" + ", get url from runtime sdk");
                url = grsClient.synGetGrsUrl(servicePackage, serviceTag);
            } else {
                FastLogUtils.d(TAG, "getGrsUrlWithServiceCountry get grs url for [" + servicePackage + ","
                        + serviceTag + "]" + ", get url from fastapp center");
                url = grsClient.synGetGrsUrl(servicePackage, serviceTag);
            }
        } catch (Exception e1) {
            FastLogUtils.w(TAG, "getGrsUrlWithServiceCountry get grs url for [" + servicePackage
                    + "," + serviceTag + "]failed, serivce " + " e");
            // Any exception during initialisation or the query ends up as "" in the caller's
            // hands.
            url = "";
        }
        // Turns a null or empty result into "".
        if (TextUtils.isEmpty(url)) {
            FastLogUtils.w(TAG, "getGrsUrlWithServiceCountry get grs url for [" + servicePackage
                    + "," + serviceTag + "]failed, url " + " is empty.");
            return "";
        }
        FastLogUtils.i(TAG, "getGrsUrlWithServiceCountry get grs url for [" + servicePackage + ","
                + serviceTag + "]success, url:" + url);
        return url;
    }

    /**
     * userAgent 信息;
     */
    public static String getUserAgent() {
        StringBuffer userAgent = new StringBuffer();
        userAgent.append(getClientName());
        userAgent.append(SEPARATOR);
        userAgent.append(getAppVersion());
        userAgent.append(SEPARATOR);
        userAgent.append(Build.BRAND);
        userAgent.append(SEPARATOR);
        userAgent.append(Build.MODEL);
        FastLogUtils.d(TAG, "userAgent: " + userAgent.toString());
        return userAgent.toString();
    }

    /**
     * hw account url;
     * 华为账号服务器url
     * @return url
     */
    public static String getHwAccountUrl() {
        return getGrsUrl(getServicePackage(), HW_ACCOUNT_SERVICE);
    }

    /**
     * hw account gateway url;
     * getHwAccounGateway
     *
     * @return url
     */
    public static String getHwAccountGatewayUrl() {
        return getGrsUrl(getServicePackage(), HW_ACCOUNT_GATEWAY_SERVICE);
    }

    /**
     * 按当前服务国家初始化grs;
     */
    public static boolean initGrs(Context context) {
        return initGrs(context, null);
    }

    /**
     * 按指定服务国家（为空时取当前服务国家）初始化grs;
     */
    public static synchronized boolean initGrs(Context context, @Nullable String agreementServerCC) {
        // Needs a non-null context. Each successful call builds a new GrsClient and discards the
        // previous one.
        FastLogUtils.i(TAG, "init grs url begin");
        if (context == null) {
            FastLogUtils.i(TAG, "init failed, ctx is null.");
            return false;
        }
        // The application context is stored before the country check, so it is kept even when this
        // call then returns false.
        appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(agreementServerCC)) {
            agreementServerCC = AgreementUtil.INST.getServiceCountry();
        }
        if (TextUtils.isEmpty(agreementServerCC)) {
            FastLogUtils.e(TAG, "get service country failed.");
            return false;
        }
        // Upper-cases with a fixed locale so that device locale rules cannot alter the letters;
        // for example, cn becomes CN.
        agreementServerCC = agreementServerCC.toUpperCase(Locale.ENGLISH);
        FastLogUtils.i(TAG, "init grs url:" + agreementServerCC);

        createGrsClient(context, agreementServerCC);

        FastLogUtils.i(TAG, "init grs url end");
        return true;
    }

    /**
     * 尚未设置时保存应用上下文;
     */
    public static void attachContext(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    private static void createGrsClient(Context context, String agreementServerCC) {
        // initGrs has already ruled out both nulls, so this guard matters only for other callers.
        if (context == null || agreementServerCC == null) {
            FastLogUtils.iF("invalid init params for context is null"
                    + " or GrsBaseInfo instance is null Object.");
            return;
        }
        // The two branches differ only in that center mode first sets the config file name on the
        // process-wide GrsApp instance.
        if (useSdkGrs()) {
            FastLogUtils.iF("Init grs with sdk");
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setAppName(getGrsAppName());
            grsBaseInfo.setSerCountry(agreementServerCC);
            grsClient = new GrsClient(context, grsBaseInfo);
        } else {
            FastLogUtils.iF("Init grs for fastcenter");
            // set config-file
            GrsApp.getInstance().setAppConfigName(getGrsConfigName());
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setAppName(getGrsAppName());
            grsBaseInfo.setSerCountry(agreementServerCC);
            grsClient = new GrsClient(context, grsBaseInfo);
        }
        FastLogUtils.iF("Grs Initialization successful");
    }

    /**
     * get grs url for interception
     * @return grs interception url
     */
    @Nullable
    public static String getInterceptionUrl() {
        return getGrsUrl(getServicePackage(), INTERCEPTION_SERVICE);
    }

    /**
     * 是否已设置服务实现.
     */
    public static boolean isInitialized() {
        // True once any implementation is set. It says nothing about whether a GRS client has been
        // built.
        return serverImpl != null;
    }

    /**
     * @return 当前服务包名是否为mirror包名
     */
    public static Boolean isMirror() {
        // Compares the resolved service package, after fallback, with the mirror package. The
        // boxed result is never null.
        String currentPkgName = getServicePackage();
        return MIRROR_PACKAGE.equals(currentPkgName);
    }

    /**
     * Without an implementation, the center-mode path is used.
     */
    private static boolean useSdkGrs() {
        if (serverImpl != null) {
            return serverImpl.isSdkMode();
        }
        return false;
    }

    /**
     * getPushUrl, 活动推送域名
     *
     * @return pushUrl
     */
    @Nullable
    public static String getPushUrl() {
        return getGrsUrl(getServicePackage(), PUSH_SERVICE);
    }

    private static String getAppVersion() {
        String appVersion = null;
        if (serverImpl != null) {
            appVersion = serverImpl.getSdkVersion();
        }
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "99.99.99.999";
        }
        return appVersion;
    }

    /**
     * set application context;
     */
    public static void setContext(Context context) {
        // Overwrites appContext with the context exactly as given, while attachContext fills it
        // only once and with the application context.
        appContext = context;
        FastLogUtils.iF(TAG, "setContext end");
    }

    /**
     * Takes effect on the next lookup, because every lookup rebuilds the client.
     */
    public static void setServerImpl(IFastServer impl) {
        serverImpl = impl;
        FastLogUtils.iF(TAG, "setFastServerImpl end");
    }

    /**
     * store share  url
     *
     * @return store share url
     */
    @Nullable
    public static String getFastAppShareUrl() {
        return getGrsUrl(getServicePackage(), FAST_APP_SHARE_SERVICE);
    }

    /**
     * 获取Fastcenter当前国家对应的store请求域名；
     * getStoreUrl
     *
     * @return url of store
     */
    @Nullable
    public static String getStoreUrl() {
        return getGrsUrl(getServicePackage(), STORE_SERVICE);
    }

    /**
     * get default store url
     *
     * @return store url of default
     */
    @Nullable
    public static String getStoreUrlDefault() {
        // Resolves the same package and service as getStoreUrl().
        return getGrsUrl(getServicePackage(), STORE_SERVICE);
    }

    /**
     * getStoreUrl
     *
     * @param id  country code
     * @return url of store
     */
    @Nullable
    public static String getStoreUrl(String id) {
        // id is used as the service country. An empty id falls back to the current service
        // country, and the trial rule in getGrsUrlForCountry can replace it with CN.
        return getGrsUrlForCountry(getServicePackage(), STORE_SERVICE, id);
    }

}
