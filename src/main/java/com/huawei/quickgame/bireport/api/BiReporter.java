/*
 * Collects and sends analytics events through one HiAnalytics instance that is registered under
 * the tag "QuickAppAnalytics" and built lazily from a BiConfig. Callers set session values such as
 * app id, package names, entry and player id in static volatile fields, and buildEventParams
 * merges them into events. Each public entry point follows the same order: an optional permission
 * gate, then syncUserId, then initInstance if not yet initialized, then a lookup of the instance
 * by tag and calls to onEvent and/or onReport. Report level 1 enables the user-experience paths,
 * while level 3 is mini mode, which withholds the user id.
 */
package com.huawei.quickgame.bireport.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.DeviceInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.quickapp.framework.QAEnvironment;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.EmuiVersionUtil;
import com.tortetia.litegames.NetworkUtil;
import com.tortetia.litegames.SystemPropertyUtil;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 埋点上报处理器
 */
public class BiReporter {
    /**
     * Set only by initInstance after a successful refresh. Callers read it without the lock so
     * that later calls skip the synchronized method.
     */
    private static volatile boolean initialized;
    /**
     * Last upid pushed to the instance. It starts empty, so the first non-empty upid counts as a
     * change.
     */
    private static volatile String lastUserId = "";
    /**
     * These session values are copied into each event that buildEventParams builds; they start as
     * "", so an event built before a setter runs carries empty strings.
     */
    private static volatile String openSource = "";
    private static volatile String appId = "";
    private static volatile String pkgName = "";
    private static volatile String gepInfo = "";
    private static volatile String callingPkg = "";
    private static volatile String faCallingPkg = "";
    private static volatile String userEntry = "";
    private static volatile String playerId = "";

    public static void setGepInfo(String gepInfo) {
        BiReporter.gepInfo = gepInfo;
    }

    public static void setOpenSource(String opensource) {
        BiReporter.openSource = opensource;
    }

    public static void setPkgName(String pkgName) {
        BiReporter.pkgName = pkgName;
    }

    public static void setPlayerId(String playerId) {
        BiReporter.playerId = playerId;
    }

    /**
     * Compares the normalized upid with the last one pushed and calls setUpid only on a change;
     * for example, with lastUserId "" and a raw upid "0", both normalize to "" and nothing is
     * sent.
     */
    private static void syncUserId(BiConfig config) {
        String userId = getUpidValue(config);
        if (TextUtils.equals(lastUserId, userId)) {
            return;
        }
        FastLogUtils.d("HiAnalyticsManager", "userId changed, need setUpid.");
        // Recorded only after the push. A change seen while the instance is missing, or in mini
        // mode, is sent on a later call once the push is possible.
        HiAnalyticsInstance hiAnalyticsInstance =
                getReportInstance();
        if (hiAnalyticsInstance != null && !isMiniMode(config)) {
            hiAnalyticsInstance.setUpid(0, userId);
            lastUserId = userId;
        }
    }

    public static void setUserEntry(String userEntry) {
        BiReporter.userEntry = userEntry;
    }

    /**
     * Writes device, locale, network, session and runMode fields into the caller's map when it has
     * entries, or into a fresh map when it is null or empty. Most fixed keys overwrite caller
     * values, but a non-empty caller detail is kept. The optional keys (extChannel, autoModel,
     * openSource, preInstall) are added only when a value exists.
     */
    private static LinkedHashMap<String, String> buildEventParams(
            Context context, LinkedHashMap<String, String> fieldMaps, BiConfig config) {
        if (fieldMaps == null || fieldMaps.isEmpty()) {
            fieldMaps = new LinkedHashMap<>();
        }
        fieldMaps.put("countryCode", AgreementUtil.instance.getCountry());
        fieldMaps.put("engineVersion", FastUtils.getAppVersionName(context));
        fieldMaps.put("osVersion", Build.VERSION.RELEASE);
        fieldMaps.put("emuiVersion", "" + EmuiVersionUtil.getInstance().getApiLevel());
        fieldMaps.put("model", Build.MODEL);
        fieldMaps.put("language", Locale.getDefault().getLanguage());
        fieldMaps.put("region", Locale.getDefault().getCountry());
        fieldMaps.put("displayId", DeviceInfo2.getDisplayId());
        // Keeps a caller-supplied detail and turns a missing or empty one into "", so the key is
        // always present.
        String detail = TextUtils.isEmpty(fieldMaps.get("detail")) ? "" : fieldMaps.get("detail");
        fieldMaps.put("detail", detail);
        if (!TextUtils.isEmpty(DeviceInfo2.getPartnerChannel())) {
            fieldMaps.put("extChannel", DeviceInfo2.getPartnerChannel());
        }
        // Stored as the decimal string of the unique-id real type reported by HwDeviceIdEx.
        fieldMaps.put("deviceIdRealType", "" + getUniqueIdType(context));
        String autoModel = config.getAutoModel();
        if (autoModel != null) {
            fieldMaps.put("autoModel", autoModel);
        }
        if (!TextUtils.isEmpty(openSource)) {
            fieldMaps.put("openSource", openSource);
        }
        // The map already holds many entries at this point, so the empty-map early return in
        // addBrandCustomization is not taken.
        addBrandCustomization(fieldMaps);
        // Runs after the caller's fields are in place, so a caller-supplied userId is removed in
        // mini mode.
        applyMiniModeRules(fieldMaps, config);
        // Session fields are written even when empty, so these keys are always present in the
        // event.
        fieldMaps.put("appid", appId);
        fieldMaps.put("pkgName", pkgName);
        fieldMaps.put("gepInfo", gepInfo);
        fieldMaps.put("callingPkg", callingPkg);
        fieldMaps.put("faCallingPkg", faCallingPkg);
        fieldMaps.put("userEntry", userEntry);
        // preInstall is added only when this system property has a non-empty value.
        String preInstall = SystemPropertyUtil.getSystemProperty("ro.com.petal.litegames.preinstall");

        if (!TextUtils.isEmpty(preInstall)) {
            fieldMaps.put("preInstall", preInstall);
        }
        fieldMaps.put("networkType", NetworkUtil.getNetworkType(context));
        fieldMaps.put("playerId", playerId);
        return fieldMaps;
    }

    /**
     * 将系统属性 hw_sc.product.useBrandCust 同步至 BI 字段中
     *
     * @param fieldMaps 要透传的字段
     * @return 透传后的字段
     */
    private static LinkedHashMap<String, String> addBrandCustomization(
            LinkedHashMap<String, String> fieldMaps) {
        // A null or empty map is returned untouched, without useBrandCust.
        if (fieldMaps == null || fieldMaps.isEmpty()) {
            return fieldMaps;
        }

        String key = "hw_sc.product.useBrandCust";
        FastLogUtils.i("HiAnalyticsManager", key + " :"
                + SystemUtils.getBooleanProperty(key, false));
        // The property is read as a boolean that defaults to false and is stored as "1" or "0".
        fieldMaps.put("useBrandCust",
                SystemUtils.getBooleanProperty(key, false) ? "1" : "0");
        FastLogUtils.d("HiAnalyticsManager", "addUserBrandCust ："
                + fieldMaps.toString());
        return fieldMaps;
    }

    /**
     * Gate for the user-experience paths: it needs a non-null context, must not be running under
     * the APK loader, and needs a report level of exactly 1, so mini mode (level 3) never passes.
     * Inside China that suffices; elsewhere the raw upid must be non-empty, so a raw upid of "0"
     * passes here even though getUpidValue turns it into "".
     */
    private static boolean allowReportWithUserExp(Context context, BiConfig config) {
        if (context != null && !QAEnvironment.isApkLoader()) {
            if (config.getReportLevel() != 1) {
                return false;
            }
            if (AgreementUtil.instance.isChinaCountry()) {
                FastLogUtils.d("HiAnalyticsManager", "allowReportBI true service china");
                return true;
            } else {
                if (TextUtils.isEmpty(config.getUpid())) {
                    FastLogUtils.e("HiAnalyticsManager", "service country not china and upid not valid");
                    return false;
                }
                FastLogUtils.d("HiAnalyticsManager", "allowReportBI true not service china");
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Applies the same context, APK loader, country and upid checks as allowReportWithUserExp but
     * skips the report level check, so any level, mini mode included, can pass.
     */
    private static boolean allowReportWithoutUserExp(Context context, BiConfig config) {
        if (context != null && !QAEnvironment.isApkLoader()) {
            if (AgreementUtil.instance.isChinaCountry()) {
                FastLogUtils.d("HiAnalyticsManager", "allowReportBI true service china");
                return true;
            } else {
                if (TextUtils.isEmpty(config.getUpid())) {
                    FastLogUtils.e("HiAnalyticsManager", "service country not china and upid not valid");
                    return false;
                }
                FastLogUtils.d("HiAnalyticsManager", "allowReportBI true not service china");
                return true;
            }
        } else {
            FastLogUtils.d("HiAnalyticsManager",
                    "context is null or isApkLoader is true, allowReportBIWithoutUserExp return false");
            return false;
        }
    }

    public static String getCallingPkg() {
        return callingPkg;
    }

    /**
     * Builds a new HwDeviceIdEx on the application context on each call, so context must not be
     * null.
     */
    public static int getUniqueIdType(Context context) {
        HwDeviceIdEx.UniqueId uniqueIdInfo =
                new HwDeviceIdEx(context.getApplicationContext()).getUniqueId();
        FastLogUtils.d("HiAnalyticsManager", "getUniqueId.realType :" + uniqueIdInfo.realType);
        return uniqueIdInfo.realType;
    }

    public static String getFaCallingPkg() {
        return faCallingPkg;
    }

    public static String getGepInfo() {
        return gepInfo;
    }

    /**
     * Copies the collect URL, plus the imei and udid only when they are non-empty, into a newly
     * built config.
     */
    private static HiAnalyticsConfig buildAnalyticsConfig(BiConfig config) {
        HiAnalyticsConfig.Builder builder = new HiAnalyticsConfig.Builder();
        FastLogUtils.d("HiAnalyticsManager", "collectUrl:" + config.getCollectUrl());
        builder.setCollectURL(config.getCollectUrl());
        String imei = config.getImei();
        if (!TextUtils.isEmpty(imei)) {
            FastLogUtils.d("HiAnalyticsManager", "set Imei or vudid: " + imei);
            builder.setImei(imei);
        }
        String udid = config.getUdid();
        if (!TextUtils.isEmpty(udid)) {
            FastLogUtils.d("HiAnalyticsManager", "set udid: " + udid);
            builder.setUdid(udid);
        }
        return builder.build();
    }

    public static String getOpenSource() {
        return openSource;
    }

    /**
     * Looks the instance up by tag on every call instead of caching it; each caller checks for
     * null and then skips its event or report.
     */
    private static HiAnalyticsInstance getReportInstance() {
        HiAnalyticsInstance hiAnalyticsInstance =
                HiAnalyticsManager.getInstanceByTag("QuickAppAnalytics");
        if (hiAnalyticsInstance == null) {
            FastLogUtils.eF("HiAnalyticsManager", "getReportInstance instance is null.");
        }
        return hiAnalyticsInstance;
    }

    public static String getUserEntry() {
        return userEntry;
    }

    /**
     * Normalizes the upid: null, empty and "0" all become "", and other values pass through
     * unchanged.
     */
    private static String getUpidValue(BiConfig config) {
        String upid = config.getUpid();
        if (TextUtils.isEmpty(upid) || TextUtils.equals(upid, "0")) {
            return "";
        }
        return upid;
    }

    /**
     * Synchronized so that concurrent first calls refresh the instance once, with the flag checked
     * again inside the lock. A null context or a null refresh result leaves initialized false, so
     * the next entry point tries again.
     */
    private static synchronized void initInstance(Context context, BiConfig config) {
        if (initialized) {
            return;
        }
        if (context == null) {
            FastLogUtils.eF("HiAnalyticsManager", "initBi failed context is null");
            return;
        }

        // 已初始化过时先清除缓存的数据
        if (HiAnalyticsManager.getInitFlag("QuickAppAnalytics")) {
            FastLogUtils.iF("HiAnalyticsManager", "init flag true. clear cached data.");
            HiAnalyticsManager.clearCachedData();
        }

        // Two separate config objects are built from the same BiConfig, one for the maintenance
        // configuration and one for the operation configuration.
        HiAnalyticsConfig maintconfig = buildAnalyticsConfig(config);
        HiAnalyticsConfig opertaionConfig = buildAnalyticsConfig(config);
        HiAnalyticsInstance hiAnalyticsInstance = new HiAnalyticsInstance.Builder(context)
                .setOperConf(opertaionConfig)
                .setMaintConf(maintconfig)
                .refresh("QuickAppAnalytics");
        if (hiAnalyticsInstance != null) {
            // 先置空华为账号品牌ID，异步获取后再设置
            hiAnalyticsInstance.setAccountBrandId("");
            HiAnalyticsAccountHelper hiAnalyticsAccountHelper = new HiAnalyticsAccountHelper();
            // The brand id arrives through a callback and may come after initialization returns; a
            // null result is stored as "".
            hiAnalyticsAccountHelper.getAccountBrand(context, new HiAnalyticsAccountHelper.Callback2<String>() {
                @Override
                public void onResult(String accountBrandId) {
                    FastLogUtils.d("HiAnalyticsManager", "get account brand id result."
                            + accountBrandId);
                    hiAnalyticsInstance.setAccountBrandId(accountBrandId == null ? "" : accountBrandId);
                }
            });
            // 非 mini 模式下设置upid
            if (!isMiniMode(config)) {
                // Sets the normalized upid directly without updating lastUserId. For example, if
                // the first call's syncUserId found no instance, this sets "42", and the next
                // syncUserId pushes "42" again and records it.
                hiAnalyticsInstance.setUpid(0, getUpidValue(config));
            }
            // set manufacturer
            String manufacturer = config.getHandsetManufacturer();
            if (!TextUtils.isEmpty(manufacturer)) {
                FastLogUtils.d("HiAnalyticsManager", "initBI MANUFACTURER:" + manufacturer);
                hiAnalyticsInstance.setHandsetManufacturer(manufacturer);
            }
            // set BRAND
            String brand = config.getHandsetBrandId();
            if (!TextUtils.isEmpty(brand)) {
                FastLogUtils.d("HiAnalyticsManager", "initBI BRAND:" + brand);
                hiAnalyticsInstance.setHansetBrandId(brand);
            }

            String appBrandId = config.getAppBrandId();
            if (!TextUtils.isEmpty(appBrandId)) {
                hiAnalyticsInstance.setAppBrandId(appBrandId);
            }

            // 上报oaid
            String oaid = config.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                hiAnalyticsInstance.setOAID(0, oaid);
            }
            // Set last, and only after all the setters have run on a non-null instance.
            initialized = true;
        } else {
            FastLogUtils.e("HiAnalyticsManager", "refresh instance failed.");
        }
    }

    private static boolean isMiniMode(BiConfig config) {
        // Level 3 is mini mode, and level 1 is the only level the user-experience gate accepts.
        return config.getReportLevel() == 3;
    }

    /**
     * Mini mode tags the event with runMode "3" and strips userId; any other level gets runMode
     * "2".
     */
    private static void applyMiniModeRules(LinkedHashMap<String, String> fieldMaps, BiConfig config) {
        if (isMiniMode(config)) {
            fieldMaps.put("runMode", "3");
            fieldMaps.remove("userId");
        } else {
            fieldMaps.put("runMode", "2");
        }
        FastLogUtils.d("HiAnalyticsManager", "miniModeDeal : " + fieldMaps.toString());
    }

    /**
     * 1.只收集
     *
     * @param context   context
     * @param config    BiConfig
     * @param bi        int
     * @param subId     String
     * @param fieldMaps LinkedHashMap<String, String>
     */
    public static void recordEvent(Context context, BiConfig config, int bi, String subId,
                                   LinkedHashMap<String, String> fieldMaps) {
        // No permission gate and no buildEventParams here: the caller's map and event type bi are
        // passed as they are.
        syncUserId(config);
        if (!initialized) {
            initInstance(context, config);
        }
        FastLogUtils.d("HiAnalyticsManager", "onEvent " + bi + " " + subId + " " + fieldMaps);
        HiAnalyticsInstance instance = getReportInstance();
        if (instance != null) {
            instance.onEvent(bi, subId, fieldMaps);
        } else {
            FastLogUtils.e("HiAnalyticsManager", "onEvent instance is null");
        }
    }

    /**
     * 2.允许上报BI时记录事件并立即上报
     * 非中国区服务时，upid 为空则不上报
     *
     * @param context   context
     * @param config    BiConfig
     * @param opType    String
     * @param fieldMaps LinkedHashMap<String, String>
     */
    public static void recordEventAndReport(Context context, BiConfig config,
                                            String opType, LinkedHashMap<String, String> fieldMaps) {
        FastLogUtils.d("HiAnalyticsManager", "allowReportBI :" + allowReportWithUserExp(context, config));
        if (allowReportWithUserExp(context, config)) {
            syncUserId(config);
            if (!initialized) {
                initInstance(context, config);
            }
            HiAnalyticsInstance instance = getReportInstance();
            if (instance != null) {
                // The enriched map replaces the local reference, so the log line below shows the
                // added fields; onReport(0) follows the event immediately.
                fieldMaps = buildEventParams(context, fieldMaps, config);
                instance.onEvent(opType, fieldMaps);
                instance.onReport(0);
            }
            FastLogUtils.d("HiAnalyticsManager", "onEventAndReportWithUserExp " + opType + " " + fieldMaps);
        }
    }

    /**
     * 3.不检查上报级别，记录事件并立即上报
     *
     * @param context   context
     * @param config    BiConfig
     * @param opType    String
     * @param fieldMaps LinkedHashMap<String, String>
     */
    public static void recordEventAndReportWithoutUserExp(Context context, BiConfig config, String opType,
                                                          LinkedHashMap<String, String> fieldMaps) {
        // Uses the gate without the report level check, so this path reports when the level is not
        // 1.
        if (allowReportWithoutUserExp(context, config)) {
            syncUserId(config);
            FastLogUtils.d("HiAnalyticsManager", "onEventAndReportWithoutUserExp " + opType);
            if (!initialized) {
                initInstance(context, config);
            }
            FastLogUtils.d("HiAnalyticsManager", "onEventAndReportWithoutUserExp " + opType + " " + fieldMaps);
            HiAnalyticsInstance instance = getReportInstance();
            if (instance != null) {
                // The enriched map is passed inline, so the log line above shows only the caller's
                // fields.
                instance.onEvent(opType, buildEventParams(context, fieldMaps, config));
                instance.onReport(0);
            }
        }
    }

    /**
     * 4.允许上报BI时立即上报缓存的事件
     *
     * @param context context
     * @param config  BiConfig
     */
    public static void reportNow(Context context, BiConfig config) {
        // Records no event and calls the global HiAnalytics.onReport instead of the tagged
        // instance.
        if (allowReportWithUserExp(context, config)) {
            syncUserId(config);
            if (!initialized) {
                initInstance(context, config);
            }
            HiAnalytics.onReport();
        }
    }

    /**
     * 5.logEvent
     *
     * @param context   context
     * @param config    BiConfig
     * @param subId     String
     * @param fieldMaps LinkedHashMap<String, String>
     */
    public static void recordEventWithUserExp(Context context, BiConfig config,
                                              String subId, LinkedHashMap<String, String> fieldMaps) {
        if (allowReportWithUserExp(context, config)) {
            syncUserId(config);
            if (!initialized) {
                initInstance(context, config);
            }
            FastLogUtils.d("HiAnalyticsManager", "onEventAndReportWithUserExp " + subId + " " + fieldMaps);
            HiAnalyticsInstance instance = getReportInstance();
            if (instance != null) {
                // Records with event type 1 and no report call, so sending is left to a later
                // report.
                instance.onEvent(1, subId, buildEventParams(context, fieldMaps, config));
            }
        }
    }

    /**
     * 6.logEventAndReport
     *
     * @param context   context
     * @param config    BiConfig
     * @param subId     String
     * @param fieldMaps LinkedHashMap<String, String>
     */
    public static void recordEventWithUserExpAndReport(Context context, BiConfig config,
                                                       String subId, LinkedHashMap<String, String> fieldMaps) {
        if (allowReportWithUserExp(context, config)) {
            syncUserId(config);
            if (!initialized) {
                initInstance(context, config);
            }
            HiAnalyticsInstance instance = getReportInstance();
            if (instance != null) {
                fieldMaps = buildEventParams(context, fieldMaps, config);
                instance.onEvent(1, subId, fieldMaps);
                // Same as recordEventWithUserExp, followed by onReport(1), which matches the event
                // type 1 used above.
                instance.onReport(1);
            }
            FastLogUtils.d("HiAnalyticsManager", "onEventAndReportWithUserExp " + subId + " " + fieldMaps);
        }
    }

    /**
     * 7.logReport
     */
    public static void reportCached(Context context, BiConfig config, int interfaceNumber) {
        // Skips the permission gate and asks the instance to report for the given interface
        // number.
        syncUserId(config);
        if (!initialized) {
            initInstance(context, config);
        }
        FastLogUtils.d("HiAnalyticsManager", "onReport " + interfaceNumber);
        HiAnalyticsInstance instance = getReportInstance();
        if (instance != null) {
            instance.onReport(interfaceNumber);
        } else {
            FastLogUtils.e("HiAnalyticsManager", "onReport instance is null");
        }
    }

    /**
     * set appId
     *
     * @param appId appId
     */
    public static void setAppId(String appId) {
        // Like the other session setters, this only stores the value; events built earlier keep
        // the old one.
        BiReporter.appId = appId;
    }

    /**
     * set callingPkg
     *
     * @param callingPkg callingPkg
     */
    public static void setCallingPkg(String callingPkg) {
        BiReporter.callingPkg = callingPkg;
    }

    /**
     * set faCallingPkg
     *
     * @param faCallingPkg faCallingPkg
     */
    public static void setFaCallingPkg(String faCallingPkg) {
        BiReporter.faCallingPkg = faCallingPkg;
    }
}
