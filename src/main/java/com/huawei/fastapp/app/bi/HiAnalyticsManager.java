/*
 * Sends quick-app analytics events to one HiAnalytics instance registered under a fixed service
 * tag. Most entry points first pass a gate on context, loader mode, report level and, outside
 * China, a non-empty user id. They then sync the user id as upid, build the instance once through
 * initBI, look it up by tag, and record or report events. Static hasInit and mUpId are shared
 * across calls; initBI is synchronized and rechecks hasInit, so concurrent first calls build one
 * instance, and reset clears hasInit so the next init rebuilds it.
 */
package com.huawei.fastapp.app.bi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.commons.bi.BiConfig;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.quickapp.framework.QAEnvironment;

import java.util.LinkedHashMap;
import java.util.Locale;

public class HiAnalyticsManager {
    /**
     * Must match between the refresh in initBI and the lookup in getReportInstance; a mismatch
     * makes every lookup return null.
     */
    private static final String CONFIG_SERVICE_TAG = "QuickAppAnalytics";

    private static final int CONFIG_TYPE_MAIN = 1;

    /**
     * Log type 0, used both for setUpid and for the default onReport after an event.
     */
    private static final int CONFIG_TYPE_OPER = 0;

    private static final String KEY_USER_ID = "userId";

    private static final String RUN_MODE = "runMode";

    /**
     * Values written to runMode by miniModeDeal: "3" when the report level is 3, otherwise "2".
     */
    private static final String RUN_MODE_FULL = "2";

    private static final String RUN_MODE_TRIAL = "3";

    private static final String TAG = "HiAnalyticsManager";

    /**
     * System property read as a boolean with default false; addUserBrandCust turns it into "1" or
     * "0".
     */
    private static final String SYS_SET_USE_BRAND_CUST = "hw_sc.product.useBrandCust";

    private static final String APP_USE_BRAND_CUST = "useBrandCust";

    /**
     * Set to true only after refresh returns an instance in initBI and cleared by reset; volatile
     * so the unsynchronized checks in entry points see the latest value.
     */
    private static volatile boolean hasInit = false;

    /**
     * Last user id pushed as upid; it starts empty, so an unset or "0" user id never triggers
     * setUpid until a real id has been seen.
     */
    private static volatile String mUpId = "";

    /**
     * Mutates and returns the same map; a null or empty map comes back untouched, so events
     * without params get no common fields. Keys keep LinkedHashMap insertion order, and
     * overwriting an existing key keeps its position. The brand flag and run-mode steps run last,
     * so in mini mode any caller-supplied userId is removed after everything else is added.
     */
    private static LinkedHashMap<String, String> addCommonParam(Context context,
            LinkedHashMap<String, String> params, BiConfig config) {
        if (params == null || params.isEmpty()) {
            return params;
        }
        params.put("countryCode", AgreementUtil.INST.getServiceCountry());
        params.put("engineVersion", FastUtils.getAppVersionName(context));
        params.put("osVersion", android.os.Build.VERSION.RELEASE);
        params.put("model", android.os.Build.MODEL);
        params.put("language", Locale.getDefault().getLanguage());
        params.put("region", Locale.getDefault().getCountry());
        params.put("displayId", DeviceUtils.getDisplayId());
        // An absent or empty detail becomes "", so the key is always present afterwards.
        params.put("detail", TextUtils.isEmpty(params.get("detail")) ? "" : params.get("detail"));

        if (!TextUtils.isEmpty(DeviceUtils.getExtChannel())) {
            params.put("extChannel", DeviceUtils.getExtChannel());
        }

        // Builds a new device-id helper on each event; context must be non-null here.
        params.put("deviceIdRealType", "" + getDeviceIdRealType(context));

        // Only null is skipped; an empty auto model is still written.
        if (config.getAutoModel() != null) {
            params.put("autoModel", config.getAutoModel());
        }

        addUserBrandCust(params);

        miniModeDeal(params, config);

        return params;
    }

    /**
     * Reads the system property twice, once for the log line and once for the decision.
     */
    private static LinkedHashMap<String, String> addUserBrandCust(LinkedHashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return params;
        }
        FastLogUtils.i(TAG, SYS_SET_USE_BRAND_CUST + " :" +
                CommonUtils.getSystemBooleanProperty(SYS_SET_USE_BRAND_CUST, false));
        if (CommonUtils.getSystemBooleanProperty(SYS_SET_USE_BRAND_CUST, false)) {
            params.put(APP_USE_BRAND_CUST, "1");
        } else {
            params.put(APP_USE_BRAND_CUST, "0");
        }
        FastLogUtils.d(TAG, "addUserBrandCust ："+ params.toString());
        return params;
    }

    /**
     * Decides whether normal (post-consent) events may be sent. Only level 1 passes: level 3 is
     * first mapped to 2 and then rejected, so mini mode never reports through this gate. Example:
     * level 3 → 2 → false; level 1 → continues to the country check.
     */
    private static boolean allowReportBI(Context context, BiConfig config) {
        int bilev = config.getReportLevel();
        // report level 3 (mini mode) is treated as level 2
        if (bilev != 1 && bilev != 2
                && bilev == 3) {
            bilev = 2;
        }
        if (context == null || QAEnvironment.isApkLoader() || bilev != 1) {
            FastLogUtils.d(TAG, "allowReportBI false");
            return false;
        }
        // 国外需判断upid是否存在
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            if (!TextUtils.isEmpty(config.getUserId())) {
                FastLogUtils.d(TAG, "allowReportBI true not service china");
                return true;
            }
            FastLogUtils.e(TAG, "service country not china and upid not valid");
            return false;
        }
        FastLogUtils.d(TAG, "allowReportBI true service china");
        return true;
    }

    /**
     * before user explicit
     *
     * @param context Context
     * @param config BiConfig
     * @return boolean
     */
    private static boolean allowReportBIWithoutUserExp(Context context, BiConfig config) {
        if (context == null || QAEnvironment.isApkLoader()) {
            FastLogUtils.d(TAG, "context is null or isApkLoader is true, allowReportBIWithoutUserExp return false");
            return false;
        }
        // 国外需判断upid是否存在
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            if (!TextUtils.isEmpty(config.getUserId())) {
                FastLogUtils.d(TAG, "allowReportBI true not service china");
                return true;
            }
            FastLogUtils.e(TAG, "service country not china and upid not valid");
            return false;
        }
        FastLogUtils.d(TAG, "allowReportBI true service china");
        return true;
    }

    /**
     * Returns the realType field of the device's unique id; calls getApplicationContext, so a null
     * context throws.
     */
    public static int getDeviceIdRealType(Context context) {
        HwDeviceIdEx hwDeviceId = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId uniqueId = hwDeviceId.getUniqueId();
        FastLogUtils.d(TAG, "getUniqueId.realType :" + uniqueId.realType);
        return uniqueId.realType;
    }

    /**
     * The collect URL is always set; imei and udid are set only when non-empty. Called twice by
     * initBI so the operation and maintenance configs are separate objects.
     */
    private static HiAnalyticsConfig getHiAnalyticsConfig(BiConfig config) {
        HiAnalyticsConfig.Builder builder = new HiAnalyticsConfig.Builder();
        builder.setCollectURL(config.getCollectUrl());
        if (!TextUtils.isEmpty(config.getImei())) {
            FastLogUtils.d(TAG, "setImei");
            builder.setImei(config.getImei());
        }
        if (!TextUtils.isEmpty(config.getUdid())) {
            FastLogUtils.d(TAG, "setUdid");
            builder.setUdid(config.getUdid());
        }
        return builder.build();
    }

    /**
     * Returns null when no instance has been registered under the tag yet, for example before
     * initBI succeeds; every caller checks for null.
     */
    private static HiAnalyticsInstance getReportInstance() {
        HiAnalyticsInstance instance =
                com.huawei.hianalytics.process.HiAnalyticsManager.getInstanceByTag(CONFIG_SERVICE_TAG);
        if (instance == null) {
            FastLogUtils.eF(TAG, "getReportInstance instance is null.");
        }
        return instance;
    }

    /**
     * get userId, empty if not set or "0"
     */
    private static String getUserId(BiConfig config) {
        // A "0" id is treated the same as a missing one and normalized to "".
        String uid = config.getUserId();
        if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0")) {
            return "";
        } else {
            return uid;
        }
    }

    /**
     * If the library already holds an instance for the tag, its cached data is cleared before
     * refreshing. Upid and handset fields are set only when available, and hasInit becomes true
     * only when refresh yields an instance, so a failed refresh is retried on the next call.
     */
    private static synchronized void initBI(Context context, BiConfig config) {
        if (hasInit) {
            return;
        }
        if (context == null) {
            FastLogUtils.eF(TAG, "initBi failed context is null");
            return;
        }
        // if old config already init. clear cached data.
        if (com.huawei.hianalytics.process.HiAnalyticsManager.getInitFlag(CONFIG_SERVICE_TAG)) {
            FastLogUtils.iF(TAG, "init flag true. clear cached data.");
            com.huawei.hianalytics.process.HiAnalyticsManager.clearCachedData();
        }
        HiAnalyticsConfig maintConfig = getHiAnalyticsConfig(config);
        HiAnalyticsConfig operConfig = getHiAnalyticsConfig(config);
        HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(context)
                .setOperConf(operConfig).setMaintConf(maintConfig).refresh(CONFIG_SERVICE_TAG);
        if (instance != null) {
            // Empty brand id is set first as a placeholder; the helper callback replaces it later,
            // with a null result stored as "".
            instance.setAccountBrandId("");
            final HiAnalyticsInstance hiAnalyticsInstance = instance;
            new QuickAppHiAnalyticsHelper().getAccountBrand(context,
                    new QuickAppHiAnalyticsHelper.AsyncCallBack<String>() {
                        @Override
                        public void onExecuted(String result) {
                            FastLogUtils.d(TAG, "get account brand id result." + result);
                            String brandId = result == null ? "" : result;
                            hiAnalyticsInstance.setAccountBrandId(brandId);
                        }
                    });
            // Mini mode sends events without any upid.
            if (!isMiniMode(config)) {
                instance.setUpid(CONFIG_TYPE_OPER, getUserId(config));
            }

            if (!TextUtils.isEmpty(config.getHandsetManufacturer())) {
                FastLogUtils.d(TAG, "initBI MANUFACTURER:" + config.getHandsetManufacturer());
                instance.setHandsetManufacturer(config.getHandsetManufacturer());
            }
            if (!TextUtils.isEmpty(config.getHandsetBrandId())) {
                FastLogUtils.d(TAG, "initBI BRAND:" + config.getHandsetBrandId());
                instance.setHansetBrandId(config.getHandsetBrandId());
            }
            if (!TextUtils.isEmpty(config.getAppBrandId())) {
                instance.setAppBrandId(config.getAppBrandId());
            }
            hasInit = true;
        } else {
            FastLogUtils.e(TAG, "refresh instance failed.");
        }
    }

    private static boolean isMiniMode(BiConfig config) {
        int bilev = config.getReportLevel();
        return bilev == 3;
    }

    /**
     * Level 3 sets runMode "3" and drops userId; any other level sets "2" and leaves userId as the
     * caller passed it.
     */
    private static void miniModeDeal(LinkedHashMap<String, String> params, BiConfig config) {
        if (isMiniMode(config)) {
            params.put(RUN_MODE, RUN_MODE_TRIAL);
            params.remove(KEY_USER_ID);
        } else {
            params.put(RUN_MODE, RUN_MODE_FULL);
        }
        FastLogUtils.d(TAG, "miniModeDeal : " + params.toString());
    }

    /**
     * config.userId can be null
     */
    public static void onEvent(Context context, BiConfig config, int logType, String eventId,
            LinkedHashMap<String, String> params) {
        // Has no permission gate and adds no common params. When the instance does not yet exist,
        // setUpId still records mUpId but cannot push it; initBI then sets the upid from the
        // config itself.
        setUpId(config);
        if (!hasInit) {
            initBI(context, config);
        }
        FastLogUtils.d(TAG, "onEvent " + logType + " " + eventId + " " + params);
        HiAnalyticsInstance instance = getReportInstance();
        if (instance != null) {
            instance.onEvent(logType, eventId, params);
        } else {
            FastLogUtils.e(TAG, "onEvent instance is null");
        }
    }

    /**
     * config.userId can be null
     */
    public static void onEventAndReport(Context context, BiConfig config, String eventId,
            LinkedHashMap<String, String> params) {
        // allowReportBI is evaluated twice, once for the log and once for the decision. The event
        // is recorded with common params and immediately reported with type 0.
        FastLogUtils.d(TAG, "allowReportBI :" + allowReportBI(context, config));
        if (allowReportBI(context, config)) {
            setUpId(config);
            if (!hasInit) {
                initBI(context, config);
            }
            FastLogUtils.d(TAG, "onEventAndReportWithUserExp " + eventId + " " + params);
            HiAnalyticsInstance instance = getReportInstance();
            if (instance != null) {
                instance.onEvent(eventId, addCommonParam(context, params, config));
                // 默认log类型
                instance.onReport(CONFIG_TYPE_OPER);
            }
        }
    }

    /**
     * Interface for adding tags before user rights
     *
     * @param context Context
     * @param config BiConfig
     * @param eventId String
     * @param params LinkedHashMap<String, String>
     */
    public static void onEventAndReportWithoutUserExp(Context context, BiConfig config,
            String eventId, LinkedHashMap<String, String> params) {
        // Same flow as onEventAndReport, but the gate skips the report level, so it can send
        // before the level allows normal reporting.
        if (allowReportBIWithoutUserExp(context, config)) {
            setUpId(config);
            FastLogUtils.d(TAG, "onEventAndReportWithoutUserExp " + eventId);
            if (!hasInit) {
                initBI(context, config);
            }

            FastLogUtils.d(TAG, "onEventAndReportWithoutUserExp " + eventId + " " + params);
            HiAnalyticsInstance instance = getReportInstance();
            if (instance != null) {
                instance.onEvent(eventId, addCommonParam(context, params, config));
                // 默认log类型
                instance.onReport(CONFIG_TYPE_OPER);
            }
        }
    }

    /**
     * config.userId can be null
     */
    public static void onReport(Context context, BiConfig config) {
        // Flushes through the static HiAnalytics entry point rather than the tagged instance.
        if (allowReportBI(context, config)) {
            setUpId(config);
            if (!hasInit) {
                initBI(context, config);
            }
            HiAnalytics.onReport();
        }
    }

    /**
     * config.userId can be null
     */
    public static void onlyOperatioOnEvent(Context context, BiConfig config, String eventId,
            LinkedHashMap<String, String> params) {
        // Records with log type 1 and does not report; data stays queued until a later report
        // call.
        if (allowReportBI(context, config)) {
            setUpId(config);
            if (!hasInit) {
                initBI(context, config);
            }
            FastLogUtils.d(TAG, "onEventAndReportWithUserExp " + eventId + " " + params);
            HiAnalyticsInstance instance = getReportInstance();
            if (instance != null) {
                instance.onEvent(1, eventId, addCommonParam(context, params, config));
            }
        }
    }

    public static void onlyOperatioOnEventAndReport(Context context, BiConfig config,
            String eventId, LinkedHashMap<String, String> params) {
        if (allowReportBI(context, config)) {
            setUpId(config);
            if (!hasInit) {
                initBI(context, config);
            }
            FastLogUtils.d(TAG, "onEventAndReportWithUserExp " + eventId + " " + params);
            HiAnalyticsInstance instance = getReportInstance();
            if (instance != null) {
                // Records with type 1 and reports type 1 right away.
                instance.onEvent(1, eventId, addCommonParam(context, params, config));
                instance.onReport(1);
            }
        }
    }

    /**
     * hasInit is cleared before the null check, so with a null context the rebuild is deferred to
     * the next entry point that calls initBI.
     */
    public static void reset(Context context, BiConfig config) {
        hasInit = false;
        if (context == null) {
            return;
        }
        initBI(context, config);
    }

    /**
     * Pushes the user id only when its normalized form changes. Example: mUpId "" and userId "0"
     * normalize to equal values, so nothing happens; userId "123" differs, so mUpId becomes "123"
     * and the upid is set.
     */
    private static void setUpId(BiConfig config) {
        String strUserId = getUserId(config);
        // Mini mode sets no upid and leaves mUpId as it is, so a later full-mode call with the
        // same id still sets it.
        if (isMiniMode(config) || TextUtils.equals(mUpId, strUserId)) {
            return;
        }
        FastLogUtils.d(TAG, "userId changed, need setUpid.");
        mUpId = strUserId;
        HiAnalyticsInstance instance = getReportInstance();
        if (instance != null) {
            instance.setUpid(CONFIG_TYPE_OPER, getUserId(config));
        }
    }

    /**
     * Has no permission gate; reports the queue for whatever log type the caller passes.
     */
    public static void onReport(Context context, BiConfig config, int level) {
        setUpId(config);
        if (!hasInit) {
            initBI(context, config);
        }
        FastLogUtils.d(TAG, "onReport " + level);
        HiAnalyticsInstance instance = getReportInstance();
        if (instance != null) {
            instance.onReport(level);
        } else {
            FastLogUtils.e(TAG, "onReport instance is null");
        }
    }
}
