package com.huawei.fastapp.commons.bi;

import android.content.Context;
import android.net.Uri;

import com.huawei.fastapp.commons.bi.bean.ServiceExceptionBean;
import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.LinkedHashMap;

/**
 * The interface Bi norm adapter.
 */
public interface IBiNormAdapter {
    /**
     * report installed
     *
     * @param context         context
     * @param appId           appId
     * @param versionCode     apk version code
     * @param source          string of source
     * @param versionName     apk version name
     * @param targetPackageId pkg-id of the target app
     * @param isSuccess       true for success
     */
    void reportInstall(Context context, String appId, String versionCode, String source, String versionName,
        String targetPackageId, boolean isSuccess);

    /**
     * report launched quick app
     *
     * @param context     context
     * @param packageName package name
     */
    void reportLaunch(Context context, String packageName);

    /**
     * report timing
     *
     * @param code code
     * @param msg  msg
     * @param time time
     */
    void reportTiming(String code, String msg, long time);

    /**
     * Report tag.
     *
     * @param biTag biTag
     */
    void reportTag(String biTag);

    /**
     * Report share quick app.
     *
     * @param context           context
     * @param appId             quick app appId
     * @param title             quick app title
     * @param shareDestination  destination
     * @param shareType         type of share
     * @param shareResultStatus status of share
     */
    void reportShare(
        Context context, String appId, String title, String shareDestination, String shareType,
        String shareResultStatus);

    /**
     * report payment scenario
     *
     * @param context         context
     * @param appId           app to be paid
     * @param transactionId   transaction id
     * @param transactionType transaction type
     * @param profitType      profit type
     * @param isProfit        whether profit
     * @param paymentMethod   selected payment methods
     * @param resultStatus    result status
     */
    void reportPurchase(
        Context context, String appId, String transactionId, String transactionType, String profitType,
        boolean isProfit, String paymentMethod, String resultStatus);

    /**
     * Report login event
     *
     * @param context      context
     * @param userId       uid
     * @param userStatus   login status
     * @param loginChannel login method
     * @param errorCode    error code
     */
    void reportLogin(Context context, String userId, String userStatus, String loginChannel, String errorCode);

    /**
     * report searched quick app
     *
     * @param context   context
     * @param appId     app id
     * @param eventDesc search keys
     */
    void reportSearch(Context context, String appId, String eventDesc);

    /**
     * report event
     *
     * @param context    context
     * @param eventId    event id
     * @param appId      app id that the event belongs to
     * @param value1     value1
     * @param value2     desc of the event
     * @param eventSrc   src of the event
     */
    void reportEvent(Context context, String eventId, String appId, int value1, String value2,
                     String eventSrc);

    /**
     * report permission
     *
     * @param context          context
     * @param struri           struri
     * @param transpay         transpay
     * @param privateReserved3 privateReserved3
     */
    void reportPermission(Context context, String struri, String transpay, String privateReserved3);

    /**
     * report logout
     *
     * @param context      context
     * @param userId       userId
     * @param errorCode    errorCode
     */
    void reportLogout(Context context, String userId, String errorCode);

    /**
     * report Result
     *
     * @param context  context
     * @param appId    appId
     * @param eventId  eventId
     * @param index    index
     * @param result   result
     */
    void reportResult(Context context, String appId, String eventId, int index, String result);

    /**
     * report count
     *
     * @param context  context
     * @param appId    appId
     * @param eventId  eventId
     * @param evtSrc   evtSrc
     * @param label    label
     * @param count    value
     */
    void reportCount(Context context, String appId, String eventId, String evtSrc, String label, Integer count);

    /**
     * report Status
     *
     * @param context   context
     * @param appId     appId
     * @param eventId   eventId
     * @param operation operation
     * @param status    status
     */
    void reportStatus(Context context, String appId, String eventId, String operation, int status);

    /**
     * report notice
     *
     * @param context      context
     * @param packageName  package name
     * @param exceptionMsg exception message
     */
    void reportNotice(Context context, String packageName, String exceptionMsg);

    /**
     * report Duration
     *
     * @param context  context
     * @param appId    appId
     * @param duration duration
     * @param subtract subtract
     */
    void reportDuration(Context context, String appId, long duration, boolean subtract);

    /**
     * report error
     *
     * @param context context
     * @param appId   appId
     * @param errMsg  errMsg
     * @param errType errType
     */
    void reportError(Context context, String appId, String errMsg, String errType);

    /**
     * report a failed check of a downloaded file
     *
     * @param context     context
     * @param file        file content or name
     * @param hash        expected hash
     * @param errorReason error reason
     */
    void reportAction(Context context, String file, String hash, String errorReason);

    /**
     * report jump to another app
     *
     * @param context        context
     * @param srcPackageName source package name
     * @param dstPackageName target package name
     * @param jumpType       jump type
     */
    void reportShow(Context context, String srcPackageName, String dstPackageName, String jumpType);

    /**
     * report click
     *
     * @param context    context
     * @param appId      appId
     * @param eventId    eventId
     * @param eventParam eventParam
     */
    void reportClick(Context context, String appId, String eventId, String eventParam);

    /**
     * report on open
     *
     * @param context   context
     * @param jsonParam jsonParam
     */
    void reportOpen(Context context, String jsonParam);

    /**
     * report map
     *
     * @param context context
     * @param key     map key
     * @param sceneId sceneId
     * @param map     map param
     */
    void reportMap(Context context, int key, String sceneId, LinkedHashMap<String, String> map);

    /**
     * report error code
     *
     * @param context context
     * @param errCode errCode
     */
    void onReport(Context context, int errCode);

    /**
     * Report app start.
     *
     * @param context     context
     * @param packageName the package name of the APP
     */
    void onAppStart(Context context, String packageName);

    /**
     * Report app exit.
     *
     * @param context     context
     * @param packageName package name
     */
    void onAppExit(Context context, String packageName);

    /**
     * Report value.
     *
     * @param context context
     * @param value   value
     */
    void reportValue(Context context, String value);

    /**
     * do flush report data.
     */
    void flush();

    /**
     * flush report events.
     */
    void flushReports();

    /**
     * Report deeplink.
     *
     * @param context context
     * @param action  action
     * @param object  object
     * @param extras  extras
     * @param eventId eventId
     */
    void reportDeeplink(Context context, String action, String object, Uri extras, String eventId);

    /**
     * Report router push.
     *
     * @param context  context
     * @param appId    appId
     * @param metaInfo metaInfo
     */
    void reportRouterPush(Context context, String appId, String metaInfo);

    /**
     * Report values.
     *
     * @param context     context
     * @param firstValue  first value
     * @param secondValue second value
     */
    void reportValues(Context context, String firstValue, String secondValue);

    /**
     * Report key value.
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    void reportKeyValue(Context context, String key, String value);

    /**
     * Invoke js callback
     *
     * @param context context
     * @param eventId event id
     * @param appId app id
     * @param jsCallback js callback
     */
    void invokeJsCallback(Context context, String eventId, String appId, JSCallback jsCallback);

    /**
     * Report with level
     *
     * @param context context
     * @param key key
     * @param sceneId sceneId
     * @param level level
     * @param paramMap paramMap
     */
    void reportWithLevel(Context context, String key, String sceneId, int level, String paramMap);

    /**
     * Get device flag
     *
     * @param isHostApp whether host app
     * @return device flag
     */
    String getDeviceFlag(boolean isHostApp);

    /**
     * Report big data service exception
     *
     * @param context context
     * @param serviceExpBean service exception bean
     */
    void reportServiceException(Context context, ServiceExceptionBean serviceExpBean);

    /**
     * Report BI data of an rpk on the AGD allowed list
     *
     * @param context context
     * @param params BI data, a JSON object of events
     */
    void reportAgdAllowedRpkBI(Context context, String params);

    /**
     * Get app version info
     *
     * @return app version info
     */
    String getAppVersionInfo();
}
