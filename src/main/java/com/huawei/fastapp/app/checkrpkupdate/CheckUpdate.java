/*
 * Decides whether the cached whitelist and supported-country data are due for a refresh, starts
 * that refresh, and builds the parameter map for an rpk.upgrade request. Both check methods first
 * run the same guards: they return early in the apk-loader environment, when
 * GameServiceFacade.isSetupIncomplete is true, or when the service country is null or empty. They
 * then ask isUpdateOvertime whether the stored check time is missing or more than a day old. The
 * whitelist path works on BackgroundExecutor, sends the cached version, stores the new result and
 * time on success, and reports each outcome through DFXQuickAppClientConfig.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.management.bean.SupportCountry;
import com.huawei.fastapp.app.management.server.WhiteListRequest;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.GameServiceFacade;
import com.huawei.fastapp.app.dfx.DFXQuickAppClientConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Check whitelist update
 *
 */
public class CheckUpdate {
    /**
     * Preference key holding the time of the last whitelist response; onSuccess writes it and
     * isUpdateOvertime reads it.
     */
    public static final String CHECK_TIME_WHITELIST_KEY = "checktime_withelist";
    private static final String TAG = "CheckUpdate";
    /**
     * Version sent with the request when no whitelist is cached or the cached JSON object is
     * empty.
     */
    public static final String DEFAULT_VERSION = "1";
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final String SHORTCUT_NOT_PROMPT_COUNTRY_LIST_KEY = "shortcutNotPromptCountryList";
    /**
     * Preference key that checkSupportCountryListUpdate passes to isUpdateOvertime.
     */
    public static final String CHECK_TIME_SUPPORT_COUNTRY_KEY = "checktime_supportCountry";

    /**
     * Check whitelist update
     *
     * @param context Context
     * @param isFailedLast if last request is failed
     * @param countDownLatch count
     */
    public static void checkWhitelistUpdate(final Context context, final boolean isFailedLast,
            final CountDownLatch countDownLatch) {
        // Every early return here leaves countDownLatch untouched, so a caller waiting on it is
        // never released by this call.
        if (QAEnvironment.isApkLoader()) {
            return;
        }
        if (GameServiceFacade.isSetupIncomplete(context)) {
            return;
        }
        String country = AgreementStateManager.getInstance().getServiceCountry();
        if (country == null||TextUtils.isEmpty(country)) {
            return;
        }
        // Passing isFailedLast as true forces a request whatever the stored time is.
        boolean isOevrtime = isUpdateOvertime(context, CHECK_TIME_WHITELIST_KEY, isFailedLast);
        FastLogUtils.d(TAG, "checkWhitelistUpdate isOevrtime=" + isOevrtime);
        if (isOevrtime) {
            // The request runs off the caller's thread, so this method returns before any callback
            // fires.
            BackgroundExecutor.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    // The cached whitelist's own version field is sent, so the server can compare
                    // it against its current version.
                    JSONObject json = JSON.parseObject(FastAppPreferences.getInstance(context)
                            .getStringByProvider("key_fasy_app_whitelist", ""));
                    final String version;
                    if (json != null && json.size() != 0) {
                        version = json.getString("version");
                    } else {
                        version = DEFAULT_VERSION;
                    }
                    WhiteListRequest.create(context)
                            .addKey("hwAppAllowList")
                            .addKey("shortcutNotPromptCountryList")
                            .addKey("adBlockedH5QuickappList")
                            .addKey("exposureThreshold")
                            .addKey("customMenuList")
                            .addKey("rpkCallAllowedPkg")
                            .addKey("agdAllowedRpk")
                            .addKey("noRecordRpk")
                            .addKey("rpkDownloadConfig")
                            .addKey("bannerNotificationList")
                            .addKey("blockQuickAppList")
                            .request(version, new BaseHttpRequest.EmptyRequestCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // The time is stored before the result is checked, so even an
                                    // empty or unparseable reply counts as a check. For example,
                                    // an empty reply at time T suppresses further checks until T +
                                    // 86,400,000 ms, unless a caller passes isFailedLast as true.
                                    FastAppPreferences.getInstance(context)
                                            .putLongToDPreference(CHECK_TIME_WHITELIST_KEY, System.currentTimeMillis());
                                    FastLogUtils.i(TAG, "onSuccess->result:" + result);
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject object = null;
                                        try {
                                            // A parse failure is caught and leaves object null, so
                                            // the cache keeps its old value and no report is sent,
                                            // but the latch below is still counted down.
                                            object = JSON.parseObject(result);
                                        } catch (RuntimeException e) {
                                            FastLogUtils.iF(TAG, "onSuccess->parse failed");
                                        }
                                        if (object != null) {
                                            // The raw reply string is cached, not a re-serialised
                                            // copy of object.
                                            FastAppPreferences.getInstance(context)
                                                    .putStringByProvider("key_fasy_app_whitelist", result);
                                        }
                                        // The latch is counted down only after a non-empty
                                        // result; an empty result, onFail or onHttpError never
                                        // count it down here.
                                        if (countDownLatch != null) {
                                            countDownLatch.countDown();
                                        }
                                        if (object != null && object.size() != 0) {
                                            // The report carries both the version that was sent
                                            // and the version the server returned.
                                            DFXQuickAppClientConfig.Bean reportInfo =
                                                    new DFXQuickAppClientConfig.Bean("success", version,
                                                            object.getString("version"), "request", "", "");
                                            DFXQuickAppClientConfig.report(context,reportInfo);
                                        }
                                    } else {
                                        // An empty reply is still reported with the status
                                        // "success", but with "errorVersion" as the new version.
                                        DFXQuickAppClientConfig.Bean reportInfo =
                                                new DFXQuickAppClientConfig.Bean("success", version, "errorVersion",
                                                        "request", "key_fasy_app_whitelist",
                                                        "white list empty");
                                        DFXQuickAppClientConfig.report(context,reportInfo);
                                    }
                                }

                                @Override
                                public void onFail(int error, String msg) {
                                    super.onFail(error, msg);
                                    FastLogUtils.iF(TAG, "onFail->code:" + error + "msg:" + msg);
                                    DFXQuickAppClientConfig.Bean reportInfo = new DFXQuickAppClientConfig.Bean("fail",
                                            version, "errorVersion", "request", "" + error, msg);
                                    DFXQuickAppClientConfig.report(context,reportInfo);
                                    // Only one retry happens: the retry passes isFailedLast as
                                    // true, which bypasses the overtime check, and a second
                                    // failure then does not recurse. Trace: false, then failure,
                                    // then a call with true, then failure, then stop. The retry
                                    // reruns the guards and queues a new background task.
                                    if (!isFailedLast) {
                                        checkWhitelistUpdate(context, true, countDownLatch);
                                    }
                                }

                                @Override
                                public void onHttpError(int code, @Nullable Throwable throwable) {
                                    FastLogUtils.iF(TAG, "onHttpError->code:" + code);
                                    DFXQuickAppClientConfig.Bean reportInfo = new DFXQuickAppClientConfig.Bean(
                                            "httpError", version, "errorVersion", "request", "" + code, "");
                                    DFXQuickAppClientConfig.report(context,reportInfo);
                                    if (!isFailedLast) {
                                        // Same single retry as onFail, for transport-level errors.
                                        checkWhitelistUpdate(context, true, countDownLatch);
                                    }
                                }
                            });
                    // Logged right after the request is issued, usually before any callback has
                    // run.
                    FastLogUtils.d(TAG, "checkWhitelistUpdate isOvertime= true" + version);
                }
            });

        }
    }

    /**
     * check Support country list is update.
     *
     */
    public static void checkSupportCountryListUpdate(final Context context, boolean isFailedLast) {

        if (QAEnvironment.isApkLoader()) {
            return;
        }
        if (GameServiceFacade.isSetupIncomplete(context)) {
            return;
        }
        String country = AgreementStateManager.getInstance().getServiceCountry();
        if (country == null||TextUtils.isEmpty(country)) {
            return;
        }
        // Same one-day rule as the whitelist check, keyed on the support-country time.
        boolean isOevrtime = isUpdateOvertime(context, CHECK_TIME_SUPPORT_COUNTRY_KEY, isFailedLast);
        FastLogUtils.iF(TAG, "checkSupportCountryListUpdate isOvertime=" + isOevrtime);
        if (isOevrtime) {
            // A new SupportCountry is created for each refresh that is due.
            SupportCountry supportCountry = new SupportCountry(context);
            FastLogUtils.d(TAG, "---requestSupportCountryList---in---checkSupportCountryListUpdate()---");
            supportCountry.refresh();
        }
    }

    /**
     * Builds the rpk.upgrade request parameters for one quick app, from its manifest.
     *
     * @param appInfo manifest of the installed app
     * @param context Context
     * @return parameters for CheckRpkUpdateRequest
     */
    public static Map<String, String> getParams(AppInfo appInfo, Context context) {
        // All values are strings; the rpks entry holds a JSON array with exactly one object
        // describing appInfo.
        Map<String, String> params = new HashMap<>();
        // The same country code fills both "zone" and "serviceCountry".
        String countryCode = AgreementUtil.instance.getCountry();
        params.put("method", "rpk.upgrade");
        params.put("phoneType", DeviceUtils.getModel());
        params.put("androidVer", DeviceUtils.getOsVersion());
        params.put("emuiApiLevel", DeviceUtils.getEmuiVersion());
        params.put("serviceType", String.valueOf(GameServiceFacade.getMinVersion()));
        params.put("zone", countryCode);
        params.put("locale", DeviceUtils.getLocale(context));
        params.put("engineVer", String.valueOf(GameCommonUtils.getVersionCode()));
        JSONArray rpks = new JSONArray();
        JSONObject rpk = new JSONObject();
        rpk.put("pkgName", appInfo.getPackageName());
        // versionCode is sent as a string, not as a JSON number.
        rpk.put("versionCode", String.valueOf(appInfo.getVersionCode()));
        rpk.put("versionName", appInfo.getVersionName());
        rpks.add(rpk);
        params.put("rpks", rpks.toJSONString());
        params.put("supportRpkType", String.valueOf(RpkUtils.getSupportedRpkType(context)));
        params.put("serviceCountry", countryCode);
        params.put("version", DeviceUtils.getVersionName(context));
        params.put("clientPackage", context.getPackageName());
        String sign = GameServiceFacade.getSessionId();
        // "sign" is added only when the session id is non-empty; otherwise the key is absent from
        // the map.
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        // runMode is "3" in trial mode and "2" otherwise.
        params.put("runMode", GameServiceFacade.isTrialMode(context) ? "3" : "2");
        return params;
    }

    /**
     * Whether the last check is missing, older than one day, or failed.
     */
    public static boolean isUpdateOvertime(Context context, String type, boolean isFailedLast) {
        // -1 is the default when no time has ever been stored, meaning never checked.
        long checkTime = FastAppPreferences.getInstance(context).getLongFromDPreference(type, -1L);
        long currentTime = System.currentTimeMillis();
        // Math.abs also treats a clock that was set back by more than a day as overtime. For
        // example, a stored time of 1,000,000,000 and a current time of 1,086,400,001 differ by
        // 86,400,001, so this returns true; a difference of exactly 86,400,000 returns false.
        return -1 == checkTime || Math.abs(currentTime - checkTime) > ONE_DAY_MILLIS || isFailedLast;
    }
}
