/*
 * Routes the runtime's BI reporting calls to several analytics singletons, either passing the
 * arguments straight through or, for many methods, doing nothing. Two pieces of state link
 * otherwise separate calls. flush() and flushReports() choose the tag that reportLaunch later
 * sends with each launch event. reportTag stores a value that getAppVersionInfo hands back. Until
 * one of the flush methods runs, currentTag is null, so a launch reported before that carries a
 * null tag.
 */
package com.huawei.fastapp.app.bi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.huawei.fastapp.app.ReportOperationUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.commons.bi.bean.ServiceExceptionBean;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.tortetia.litegames.BiEventManager;
import com.huawei.fastapp.utils.HostUtil;

import java.util.LinkedHashMap;

/**
 * Implements IBiNormAdapter by forwarding reports to MaintainDataHianalytics, BiEventManager and
 * HiAnalyticsManager. Besides those calls, it holds only the two fields below.
 */
public class BINormAdapter implements IBiNormAdapter {
    /**
     * Tag chosen by flush(); SYSTEM_TAG is its counterpart, set by flushReports().
     */
    private static final String SERVICE_TAG = "quickappService";
    private static final String SYSTEM_TAG = "quickappSystem";
    private static final String TAG = "BiNormAdapter";
    /**
     * Starts null and is assigned only by flush() and flushReports(); whichever of the two ran
     * last decides the tag for every later reportLaunch.
     */
    private String currentTag;
    /**
     * Written only by reportTag and read only by getAppVersionInfo; it is an empty string until
     * reportTag runs, and a null passed there is stored as is.
     */
    private String jumpType = "";

    @Override
    public void flush() {
        currentTag = SERVICE_TAG;
    }

    @Override
    public void onAppStart(Context context, String source) {
        // A context that is not an Activity, such as an application context, is passed on as null
        // rather than cast.
        OperationDataHianalytics.getInstance().initAppStartHinanlytics(
                context instanceof Activity ? (Activity) context : null, source);
    }

    @Override
    public void reportEvent(Context context, String type, String oper, int checkboxMarked, String src, String dst) {
        BiEventManager.getInstance().reportOperationEvent(context, type, oper, checkboxMarked, src, dst);
    }

    @Override
    public void onAppExit(Context context, String param) {
        BiEventManager.getInstance().reportAppExit(context, param);
    }

    @Override
    public String getDeviceFlag(boolean appendSrcPkgName) {
        // No device flag is produced whatever appendSrcPkgName says; callers always receive null.
        return null;
    }

    /**
     * Does nothing, so API access events are dropped here.
     */
    public void reportApiAccess(Context context, String apiName, String apiNameInArgs, String uri, String kitName, String packageName, boolean isReject) {
    }

    @Override
    public void reportServiceException(Context context, ServiceExceptionBean exceptionBean) {
        // Unpacks the bean into the same JS exception report that reportShare sends with separate
        // arguments; a null bean throws NullPointerException at the first getter.
        MaintainDataHianalytics.getInstance().reportJsExceptionToBI(context, exceptionBean.getPackageName(),
                exceptionBean.getPagePath(), exceptionBean.getModuleName(), exceptionBean.getErrorCode(),
                exceptionBean.getDetailException());
    }

    @Override
    public void reportDeeplink(Context context, String type, String srcPackageName, Uri uri, String dialog) {
    }

    @Override
    public void reportRouterPush(Context context, String key, String detail) {
    }

    @Override
    public void invokeJsCallback(Context context, String oper, String uri, JSCallback jsCallback) {
        // A new ReportOperationUtils is built for each call, and the JS callback is handed to it
        // with the operation and URI.
        new ReportOperationUtils(context).reportOperation(oper, uri, jsCallback);
    }

    @Override
    public void reportWithLevel(Context context, String packageName, String pagePath, int responseCode, String errorMsg) {
        MaintainDataHianalytics.getInstance().reportNetRequestSuccessRateToBI(context, packageName, pagePath, responseCode, errorMsg);
    }

    @Override
    public void reportOpen(Context context, String url) {
    }

    @Override
    public void reportMap(Context context, int type, String name, LinkedHashMap<String, String> properties) {
        FastLogUtils.d(TAG, "onEventFastGame " + type + " " + name + " " + properties);
        // The BI config is fetched on every call rather than cached.
        HiAnalyticsManager.onEvent(context, BIHelper.getConfig(), type, name, properties);
    }

    @Override
    public void reportClick(Context context, String appId, String eventId, String eventParam) {
    }

    @Override
    public void reportShow(Context context, String srcPackageName, String dstPackageName, String jumpType) {
        // The jumpType parameter shadows the field, so the value passed here goes only to the
        // report and the stored field is left untouched.
        OperationDataHianalytics.getInstance().reportJumpToAppToBI(context, srcPackageName, dstPackageName, jumpType);
    }

    @Override
    public void reportAgdAllowedRpkBI(Context context, String params) {
        OperationDataHianalytics.getInstance().reportAgdAllowedRpkBI(context, params);
    }

    @Override
    public String getAppVersionInfo() {
        // Returns the last value given to reportTag rather than any version data; this is an empty
        // string if reportTag was never called.
        return jumpType;
    }

    @Override
    public void flushReports() {
        currentTag = SYSTEM_TAG;
    }

    @Override
    public void reportError(Context context, String componentName, String textType, String textValue) {
    }

    @Override
    public void reportDuration(Context context, String appPackageName, long interval, boolean adClickCauseRpkHide) {
    }

    @Override
    public void reportNotice(Context context, String packageName, String exceptionMsg) {
        MaintainDataHianalytics.getInstance().reportRuntimExceptionToBI(context, packageName, exceptionMsg);
    }

    @Override
    public void reportAction(Context context, String file, String hash, String errorReason) {
    }

    @Override
    public void reportStatus(Context context, String packageName, String apiName, String path, int ruleResult) {
    }

    @Override
    public void reportResult(Context context, String packageName, String exception, int apiLevel, String exceptionName) {
        MaintainDataHianalytics.getInstance().reportFastAppCrashExceptionToBI(context, packageName, exception, apiLevel, exceptionName);
    }

    @Override
    public void reportCount(Context context, String appId, String eventId, String evtSrc, String label, Integer count) {
    }

    @Override
    public void onReport(Context context, int type) {
        FastLogUtils.d(TAG, "onReportFastGame " + type);
        // Uses the same BI config as reportMap.
        HiAnalyticsManager.onReport(context, BIHelper.getConfig(), type);
    }

    @Override
    public void reportValue(Context context, String value) {
    }

    @Override
    public void reportValues(Context context, String firstValue, String secondValue) {
    }

    @Override
    public void reportKeyValue(Context context, String key, String value) {
    }

    @Override
    public void reportPermission(Context context, String key, String packageName, String keyword) {
    }

    @Override
    public void reportInstall(Context context, String appId, String versionCode, String source, String versionName, String targetPackageId, boolean isSuccess) {
    }

    @Override
    public void reportLaunch(Context context, String pkgName) {
        // Sends whichever tag the most recent flush call set, or null if neither flush method has
        // run.
        BiEventManager.getInstance().reportLaunch(context, pkgName, currentTag);
    }

    @Override
    public void reportTiming(String url, String status, long dur) {
        MaintainDataHianalytics.getInstance().reportQuickCardDownload(url, status, dur);
    }

    @Override
    public void reportTag(String jumpType) {
        // Overwrites any earlier value; only the latest one is kept.
        this.jumpType = jumpType;
    }

    @Override
    public void reportShare(Context context, String packageName, String pagePath, String moduleName, String errorCode, String detailException) {
        // Same destination as reportServiceException, with the fields passed separately instead of
        // through a bean.
        MaintainDataHianalytics.getInstance().reportJsExceptionToBI(context, packageName, pagePath, moduleName, errorCode, detailException);
    }

    @Override
    public void reportPurchase(Context context, String packageName, String event, String path, String method, boolean judgeResult, String detail, String activityPhase) {
    }

    @Override
    public void reportLogin(Context context, String moduleName, String errorCode, String keyword, String path) {
    }

    @Override
    public void reportLogout(Context context, String name, String value) {
    }

    public void reportPayment(Context context, String key, String packageName, String keyword, String startSrc) {
    }

    @Override
    public void reportSearch(Context context, String dbHelperName, String errorMsg) {
    }
}
