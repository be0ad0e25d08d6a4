/*
 * Asks the update server whether newer rpk packages exist, either for one app or for a list of
 * installed apps, and turns the JSON reply into RpkUpdateInfo objects. Both request methods build
 * the same "rpk.upgrade" parameter map from device, locale, country and client data. They send it
 * through a fresh CheckRpkUpdateRequest and hand a non-empty reply to parseJson (first result
 * only) or parseJsonList (all results). checkUpdateSync wraps the single-app request in a
 * per-package once-a-day limit whose last check time lives in CheckRpkUpdatePreferences. Every
 * request path returns null at once when QAEnvironment reports APK loader mode.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.RpkUpdateInfo;
import com.huawei.fastapp.app.bi.MaintainDataHianalytics;
import com.huawei.fastapp.app.card.CardConstants;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.storage.sharedpreferences.CheckRpkUpdatePreferences;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.fastapp.commons.RunModeProxy;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * checkrpk update manager.
 *
 */
public class CheckRpkUpdateManager {
    private static final String TAG = "CheckRpkUpdateManager";
    /**
     * Prefix of the preferences key holding each package's last check time; the full key is this
     * prefix followed by the package name.
     */
    private static final String CHECKRPKTIMEKEY = "checkrpktime_";
    /**
     * One day in milliseconds, 86,400,000, which fits in an int.
     */
    private static final int CHECK_ONEDAY = 24 * 60 * 60 * 1000;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking; the object holds no
     * state of its own.
     */
    private static CheckRpkUpdateManager instance = new CheckRpkUpdateManager();

    private CheckRpkUpdateManager() {

    }

    /**
     * Get UpdateManager instance.
     *
     * @return UpdateManager instance
     */
    public static CheckRpkUpdateManager getInstance() {
        return instance;
    }

    /**
     * Returns the first parsed entry of the rpkInfo array, or null when the body parses to null,
     * the array is absent or empty, or rtnCode is non-zero. A null body is reported to statistics
     * with status 200 and code -1. A zero rtnCode is reported as success. A non-zero rtnCode is
     * sent to the BI maintenance report with code 10003 and produces no statistics report.
     */
    private RpkUpdateInfo parseJson(Context context, String response, AppInfo appInfo, CheckRpkUpdateRequest request,
                                    long startTime) {
        JSONObject reqObj = JSON.parseObject(response);
        RpkUpdateInfo result = null;
        if (reqObj == null) {
            request.reportStatistics(200, -1,"rpk checkupload fail because responseBody is null", startTime);
            return null;
        }
        // fastjson's getIntValue yields 0 for a missing key, so a body without rtnCode takes the
        // success branch.
        int rtnCode = reqObj.getIntValue("rtnCode");
        if (0 == rtnCode) {
            JSONArray szRpkResultArrs = reqObj.getJSONArray("rpkInfo");
            if (szRpkResultArrs != null && szRpkResultArrs.size() > 0) {
                FastLogUtils.iF(TAG, "rpk checkupload success!");
                int numInfo = szRpkResultArrs.size();
                List<RpkUpdateInfo> rpkUpdateList = new ArrayList<>();
                for (int i = 0; i < numInfo; i++) {
                    // Elements that are not JSON objects are skipped. Fields missing from an entry
                    // stay null, or 0 for ensize and rpkType.
                    JSONObject rpkItem = szRpkResultArrs.getJSONObject(i);
                    if (rpkItem != null) {
                        RpkUpdateInfo rpkUpdateInfo = new RpkUpdateInfo();
                        String appId = rpkItem.getString("appId");
                        String packageName = rpkItem.getString("pkgName");
                        String versionCode = rpkItem.getString("versionCode");
                        String versionName = rpkItem.getString("versionName");
                        String appName = rpkItem.getString("appName");
                        String sha256 = rpkItem.getString("sha256");
                        String url = rpkItem.getString("url");
                        long size = rpkItem.getLongValue("ensize");
                        int rpkType = rpkItem.getIntValue("rpkType");
                        rpkUpdateInfo.setAppId(appId);
                        rpkUpdateInfo.setRpkName(appName);
                        rpkUpdateInfo.setPackageName(packageName);
                        rpkUpdateInfo.setUrl(url);
                        rpkUpdateInfo.setVersionCode(versionCode);
                        rpkUpdateInfo.setVersionName(versionName);
                        rpkUpdateInfo.setSha(sha256);
                        rpkUpdateInfo.setSize(size);
                        rpkUpdateInfo.setRpkType(rpkType);
                        rpkUpdateList.add(rpkUpdateInfo);
                    }
                }
                // 只取 list 0
                result = rpkUpdateList.get(0);
            } else {
                FastLogUtils.iF(TAG, "checkupload return ok, but has nothing to update");
            }
            // Reported whenever rtnCode is 0, including when there was nothing to update and
            // result stays null.
            request.reportStatistics(200, rtnCode, "success", startTime);
        } else {
            FastLogUtils.eF(TAG, "rpk checkupload fail rtncode " + rtnCode);
            MaintainDataHianalytics.getInstance().reportFastAppUpdateExceptionToBI(context, appInfo.getPackageName(), 10003, "rpk checkupload fail rtncode " + rtnCode);
        }
        return result;
    }

    /**
     * Parses the reply the same way as parseJson, but keeps every entry in server order. A null
     * body reports code -1 and returns an immutable empty list. A non-zero rtnCode returns an
     * empty list with no report at all, so callers cannot tell it apart from "nothing to update".
     */
    private List<RpkUpdateInfo> parseJsonList(CheckRpkUpdateRequest request, long startTime, String response) {
        JSONObject reqObj = JSON.parseObject(response);
        List<RpkUpdateInfo> rpkUpdateList = new ArrayList<>();
        if (reqObj == null) {
            request.reportStatistics(200, -1, "responseBody is null", startTime);
            return Collections.emptyList();
        }
        int rtnCode = reqObj.getIntValue("rtnCode");
        if (0 == rtnCode) {
            FastLogUtils.i(TAG, "rpk checkupload success!");
            JSONArray szRpkResultArrs = reqObj.getJSONArray("rpkInfo");
            if (szRpkResultArrs != null && szRpkResultArrs.size() > 0) {
                int numInfo = szRpkResultArrs.size();
                for (int i = 0; i < numInfo; i++) {
                    JSONObject rpkItem = szRpkResultArrs.getJSONObject(i);
                    if (rpkItem != null) {
                        RpkUpdateInfo rpkUpdateInfo = new RpkUpdateInfo();
                        String appId = rpkItem.getString("appId");
                        String packageName = rpkItem.getString("pkgName");
                        String versionCode = rpkItem.getString("versionCode");
                        String versionName = rpkItem.getString("versionName");
                        String appName = rpkItem.getString("appName");
                        String sha256 = rpkItem.getString("sha256");
                        String url = rpkItem.getString("url");
                        long size = rpkItem.getLongValue("ensize");
                        int rpkType = rpkItem.getIntValue("rpkType");
                        rpkUpdateInfo.setAppId(appId);
                        rpkUpdateInfo.setRpkName(appName);
                        rpkUpdateInfo.setPackageName(packageName);
                        rpkUpdateInfo.setUrl(url);
                        rpkUpdateInfo.setVersionCode(versionCode);
                        rpkUpdateInfo.setVersionName(versionName);
                        rpkUpdateInfo.setSha(sha256);
                        rpkUpdateInfo.setSize(size);
                        rpkUpdateInfo.setRpkType(rpkType);
                        rpkUpdateList.add(rpkUpdateInfo);
                    }
                }
            }
            request.reportStatistics(200, rtnCode, "success", startTime);
        }
        return rpkUpdateList;
    }

    /**
     * Check for new version of the application.
     *
     * @param appInfo appInfo
     * @param context Context
     * @param isNeedCheckOvertime whether to check at most once a day
     * @return update info of the new version, or null
     */
    public RpkUpdateInfo checkUpdateSync(AppInfo appInfo, Context context, boolean isNeedCheckOvertime) {
        FastLogUtils.i(TAG, "checkUpdateSync");
        if (QAEnvironment.isApkLoader()) {
            return null;
        }

        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName())) {
            FastLogUtils.e(TAG, "paramer error");
            return null;
        }
        RpkUpdateInfo mRpkUpdateInfo = null;
        if (isNeedCheckOvertime) {
            boolean isOvertime = false;
            String key = CHECKRPKTIMEKEY + appInfo.getPackageName();
            // -1 means never checked, or the last check returned nothing, and it forces a request.
            long checkRpk = CheckRpkUpdatePreferences.getInstance(context).getLong(key, -1);
            long nowTime = System.currentTimeMillis();

            // Example: last check at 1,000,000 ms and now 87,400,001 ms gives a gap of 86,400,001,
            // just over CHECK_ONEDAY, so a request is made. A gap of exactly one day does not
            // qualify because the test is strict.
            if (-1 == checkRpk || nowTime - checkRpk > CHECK_ONEDAY) {
                FastLogUtils.iF(TAG, "isOevrtime true");
                isOvertime = true;
                // The time is stored before the request runs, so another call made while the
                // request is still running sees a fresh timestamp and skips.
                CheckRpkUpdatePreferences.getInstance(context).putLong(key, nowTime);
            }
            if (isOvertime) {
                mRpkUpdateInfo = getRpkUpdateInfo(appInfo, context);
                if (mRpkUpdateInfo == null) {
                    FastLogUtils.eF(TAG, "rpkUpdateInfo fail");
                    // Resetting to -1 makes the next call retry at once. getRpkUpdateInfo also
                    // returns null when the server reports nothing to update, so that case is
                    // retried too instead of waiting a day.
                    CheckRpkUpdatePreferences.getInstance(context).putLong(key, -1);
                }
            } else {
                FastLogUtils.iF(TAG, "checkUpdateSync fail, not overtime");
            }
        } else {
            // Without the daily limit the stored time is neither read nor changed.
            mRpkUpdateInfo = getRpkUpdateInfo(appInfo, context);
        }
        return mRpkUpdateInfo;
    }

    /**
     * Sends a single-package rpk.upgrade query for appInfo and returns parseJson's result. It
     * returns null without a request in APK loader mode, and null when the reply is empty or a
     * JSONException occurs; other exceptions reach the caller. appInfo must be non-null, since
     * unlike checkUpdateSync this method does not check it.
     */
    public RpkUpdateInfo getRpkUpdateInfo(AppInfo appInfo, Context context) {
        if (QAEnvironment.isApkLoader()) {
            return null;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("method", "rpk.upgrade");
            params.put("phoneType", DeviceUtils.getModel());
            params.put("androidVer", DeviceUtils.getOsVersion());
            params.put("emuiApiLevel", DeviceUtils.getEmuiVersion());
            params.put("serviceType", String.valueOf(CardConstants.FASTAPP_SERVICETYPE));
            String serviceCountry = AgreementUtil.INST.getServiceCountry();
            // zone and serviceCountry carry the same value.
            params.put("zone", serviceCountry);
            params.put("locale", DeviceUtils.getLocale(context));
            // engineVer is the app's minimum platform version, made a string by concatenation.
            params.put("engineVer", appInfo.getMinPlatformVersion() + "");
            JSONObject rpkJSONObj = new JSONObject();
            rpkJSONObj.put("pkgName", appInfo.getPackageName());
            rpkJSONObj.put("versionCode", appInfo.getVersionCode() + "");
            rpkJSONObj.put("versionName", appInfo.getVersionName());
            FastLogUtils.iF(TAG, "rpk checkupload rpkjsonobj " + rpkJSONObj);
            // rpks is a JSON array string even for one package, the same shape the batch method
            // sends.
            JSONArray array = new JSONArray();
            array.add(rpkJSONObj);
            params.put("rpks", array.toJSONString());
            int type = RpkUtils.getSupportedRpkType(context);
            FastLogUtils.d(TAG, "getRpkUpdateInfo type: " + type);
            params.put("supportRpkType", String.valueOf(type));
            params.put("serviceCountry", serviceCountry);
            String clientVersion = DeviceInfoUtil.getClientVersionNameTop3(context);
            params.put("version", clientVersion);
            params.put("clientPackage", context.getPackageName());
            // sign is added only when ApplicationWrapper has an instance; concatenation with ""
            // turns a null sign into the text "null".
            if (ApplicationWrapper.getInstance() != null) {
                params.put("sign",
                    HcridSession.getInstance().getSign(AppStoreType.getDefaultServiceType()) + "");
            }
            // runMode is "3" in trial mode and "2" otherwise.
            params.put("runMode",
                RunModeProxy.isTrialMode(context) ? "3" : "2");

            // Taken just before sending and passed on to reportStatistics as the request's start
            // time.
            long startTime = System.currentTimeMillis();
            CheckRpkUpdateRequest request = new CheckRpkUpdateRequest(context);
            request.setPath("rpk.upgrade");
            String response = request.execute3(params);
            // An empty or null reply returns null and reports no statistics.
            if (!TextUtils.isEmpty(response)) {
                FastLogUtils.iF(TAG, "CheckRpkUpdateTask response");
                return parseJson(context, response, appInfo, request, startTime);
            }
        } catch (JSONException ex) {
            FastLogUtils.e(TAG, "JSONException");
        }
        return null;
    }

    /**
     * Batch form of getRpkUpdateInfo. It returns null, not an empty list, in APK loader mode, for
     * a null or empty appInfos, for an empty reply or on JSONException. Otherwise it returns
     * parseJsonList's list, which may be empty.
     */
    public List<RpkUpdateInfo> getRpkUpdateInfoList(List<InstalledAppItem> appInfos, Context context) {
        if (QAEnvironment.isApkLoader()) {
            return null;
        }
        if (appInfos == null || appInfos.size() <= 0) {
            return null;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("method", "rpk.upgrade");
            params.put("phoneType", DeviceUtils.getModel());
            params.put("androidVer", DeviceUtils.getOsVersion());
            params.put("emuiApiLevel", DeviceUtils.getEmuiVersion());
            params.put("serviceType", String.valueOf(CardConstants.FASTAPP_SERVICETYPE));
            String serviceCountry = AgreementUtil.INST.getServiceCountry();
            params.put("zone", serviceCountry);
            params.put("locale", DeviceUtils.getLocale(context));
            // Unlike the single-app request, engineVer is the fixed value "1079" and not each
            // app's minimum platform version.
            params.put("engineVer", "1079");
            JSONArray array = new JSONArray();
            // One array entry per installed item in list order; versionCode comes from
            // getAppVersion.
            for (InstalledAppItem appInfo : appInfos) {
                JSONObject rpkJSONObj = new JSONObject();
                rpkJSONObj.put("pkgName", appInfo.getPackageName());
                rpkJSONObj.put("versionCode", appInfo.getAppVersion() + "");
                rpkJSONObj.put("versionName", appInfo.getVersionName());
                array.add(rpkJSONObj);
            }
            params.put("rpks", array.toJSONString());
            int type = RpkUtils.getSupportedRpkType(context);
            params.put("supportRpkType", String.valueOf(type));
            params.put("serviceCountry", serviceCountry);
            String clientVersion = DeviceInfoUtil.getClientVersionNameTop3(context);
            params.put("version", clientVersion);
            params.put("clientPackage", context.getPackageName());
            if (ApplicationWrapper.getInstance() != null) {
                params.put("sign",
                    HcridSession.getInstance().getSign(AppStoreType.getDefaultServiceType()) + "");
            }
            params.put("runMode",
                RunModeProxy.isTrialMode(context) ? "3" : "2");

            long startTime = System.currentTimeMillis();
            CheckRpkUpdateRequest request = new CheckRpkUpdateRequest(context);
            request.setPath("rpk.upgrade");
            String response = request.execute3(params);
            if (!TextUtils.isEmpty(response)) {
                // The full reply body is written to the debug log twice.
                FastLogUtils.d(TAG, "CheckRpkUpdateTask response" + response);
                FastLogUtils.d(TAG, "needUpdate getRpkUpdateInfoList response " + response);
                return parseJsonList(request, startTime, response);
            }
        } catch (JSONException ex) {
            FastLogUtils.e(TAG, "JSONException");
        }
        return null;
    }
}
