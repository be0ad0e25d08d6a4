/*
 * Base for the quick-app advertisement modules that JS calls. JS listeners registered through
 * onLoad, onClose and onError are kept in maps keyed by callback id, and load and show each keep
 * one callback; subclasses answer them through the protected callback helpers. The tag and
 * classification setters parse JS strings and write them into the global HwAds request options,
 * together with the top app's package info. HMS error codes go through transformErrorCode to
 * standard codes, and getErrorObjectByCode turns a standard code into the errCode/errMsg JSON that
 * error listeners receive.
 */
package com.huawei.fastapp.api.module.ad;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bi.MaintainDataHianalytics;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import com.huawei.fastapp.commons.bi.BiUtils;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.App;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.HashMap;
import java.util.Map;

/**
 * abstract advertisement
 */
public abstract class AbstractAdvertisement extends QAModule implements AdvertisementInterface {

    /**
     * Load listeners keyed by callback id, so registering the same callback twice replaces the
     * entry instead of adding a second one; callbackOnLoad delivers to every entry.
     */
    protected Map<String, JSCallback> onLoadMap = new HashMap<>();

    /**
     * Close listeners, keyed and replaced by callback id like onLoadMap.
     */
    protected Map<String, JSCallback> onCloseMap = new HashMap<>();

    /**
     * Error listeners, keyed by callback id; each one gets its own error object from
     * callbackOnError.
     */
    protected Map<String, JSCallback> onErrorMap = new HashMap<>();

    protected String adUnitId;

    /**
     * Set by load and read by callbackLoad and callbackLoadFail; a later load call replaces it,
     * and it stays null until load gets a non-null callback.
     */
    protected JSCallback loadCallback;

    /**
     * Set by show and read by callbackShow and callbackShowFail, with the same replacement rule as
     * loadCallback.
     */
    protected JSCallback showCallback;

    /**
     * Last value parsed by setNonPersonalizedAd; it is assigned before the builder is fetched, so
     * it keeps the new value even when no package info lets the options be written.
     */
    private Integer personalizedAd;

    /**
     * Any code not listed, including STANDARD_UNKNOWN and raw HMS codes, gets the unknown message
     * but keeps its own code; for example 7 yields errCode 7 with "Unknown error.".
     */
    private JSONObject getErrorObjectByCode(int errorCode) {
        String errMsg;
        switch (errorCode) {
            case AdErrorCode.STANDARD_SERVER:
                errMsg = AdErrorCode.STANDARD_SERVER_MSG;
                break;
            case AdErrorCode.STANDARD_PARAM:
                errMsg = AdErrorCode.STANDARD_PARAM_MSG;
                break;
            case AdErrorCode.STANDARD_INVALID_UNIT:
                errMsg = AdErrorCode.STANDARD_INVALID_UNIT_MSG;
                break;
            case AdErrorCode.STANDARD_INNER_ERROR:
                errMsg = AdErrorCode.STANDARD_INNER_ERROR_MSG;
                break;
            case AdErrorCode.STANDARD_NO_RESOURCE:
                errMsg = AdErrorCode.STANDARD_NO_RESOURCE_MSG;
                break;
            case AdErrorCode.STANDARD_INVALID_METHOD:
                errMsg = AdErrorCode.STANDARD_INVALID_METHOD_MSG;
                break;
            case AdErrorCode.STANDARD_TOO_OFTEN:
                errMsg = AdErrorCode.STANDARD_TOO_OFTEN_MSG;
                break;
            case AdErrorCode.STANDARD_NET:
                errMsg = AdErrorCode.STANDARD_NET_MSG;
                break;
            default:
                errMsg = AdErrorCode.STANDARD_UNKNOWN_MSG;
                break;
        }
        JSONObject errorMsg = new JSONObject();
        errorMsg.put("errCode", errorCode);
        errorMsg.put("errMsg", errMsg);
        return errorMsg;
    }

    /**
     * Describes the app on top of the lifecycle stack by name, package and version name; returns
     * null when no package is on top, and every request-option update is then skipped.
     */
    private App getFastAppInfo() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null) {
            FastLogUtils.e("package info is null.");
            return null;
        }

        App app = new App();
        app.setName__(packageInfo.getName());
        app.setPkgname__(packageInfo.getPackageName());
        app.setVersion__(packageInfo.getVersionName());

        return app;
    }

    private RequestOptions.Builder getRequestOptionsBuilder() {
        App fastAppInfo = getFastAppInfo();
        if (fastAppInfo == null) {
            FastLogUtils.e("fast app info is null.");
            return null;
        }

        // Starts from the current global options, so tags set by earlier calls are kept and each
        // setter changes only its own field.
        RequestOptions.Builder builder = HwAds.getRequestOptions().toBuilder();
        builder.setApp(fastAppInfo);
        return builder;
    }

    /**
     * Update AD Request options
     *
     * @param updateTag update tag
     * @param params    params
     */
    private void updateRequestOptions(UpdateTag updateTag, String params) {
        // Numeric cases parse before fetching the builder, so input such as "abc" or null throws
        // NumberFormatException, which is logged to the log and IDE, and the options stay as they
        // were. The classification case passes the string through and never parses it.
        RequestOptions.Builder builder = null;
        try {
            switch (updateTag) {
                case CHILD_PROTECTION:
                    int tagForChildProtection = Integer.parseInt(params);
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setTagForChildProtection(tagForChildProtection);
                    }
                    break;

                case UNDER_AGE:
                    int tagForUnderAgeOfPromise = Integer.parseInt(params);
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setTagForUnderAgeOfPromise(tagForUnderAgeOfPromise);
                    }
                    break;

                case CONTENT_CLASSIFICATION:
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setAdContentClassification(params);
                    }
                    break;

                case PERSONALIZED_AD:
                    personalizedAd = Integer.parseInt(params);
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setNonPersonalizedAd(personalizedAd);
                    }
                    break;

                default:
                    return;
            }

            // Options are written back only when package info existed; otherwise the change is
            // dropped after the log in getRequestOptionsBuilder.
            if (builder != null) {
                HwAds.setRequestOptions(builder.build());
            }
        } catch (NumberFormatException e) {
            FastLogUtils.e("updateRequestOptions NumberFormatException");
            FastLogUtils.print2Ide(Log.ERROR, "param parse error: NumberFormatException");
        }
    }

    /**
     * Sends {"method":"success"} to the callback stored by load; this does nothing if load was
     * never called.
     */
    protected void callbackLoad() {
        if (loadCallback == null) {
            return;
        }

        JSONObject result = new JSONObject();
        result.put("method", "success");
        loadCallback.invoke(result);
    }

    protected void callbackLoadFail() {
        if (loadCallback == null) {
            return;
        }

        JSONObject result = new JSONObject();
        result.put("method", "fail");
        loadCallback.invoke(result);
    }

    /**
     * Calls every registered close listener; nothing is removed from the map here.
     */
    protected void callbackOnClose(JSONObject result) {
        for (JSCallback callback : onCloseMap.values()) {
            callback.invoke(result);
        }
    }

    /**
     * Differs from callbackOnClose only in calling invokeAndKeepAlive instead of invoke.
     */
    protected void callbackOnCloseKeepAlive(JSONObject result) {
        for (JSCallback callback : onCloseMap.values()) {
            callback.invokeAndKeepAlive(result);
        }
    }

    /**
     * Expects a standard code; a raw HMS code should go through transformErrorCode first, or
     * listeners get the unknown message.
     */
    protected void callbackOnError(int code) {
        for (JSCallback callback : onErrorMap.values()) {
            callback.invoke(getErrorObjectByCode(code));
        }
    }

    protected void callbackOnErrorKeepAlive(int code) {
        for (JSCallback callback : onErrorMap.values()) {
            callback.invokeAndKeepAlive(getErrorObjectByCode(code));
        }
    }

    protected void callbackOnLoad(JSONObject result) {
        for (JSCallback callback : onLoadMap.values()) {
            callback.invoke(result);
        }
    }

    protected void callbackOnLoadKeepAlive(JSONObject result) {
        for (JSCallback callback : onLoadMap.values()) {
            callback.invokeAndKeepAlive(result);
        }
    }

    /**
     * Sends {"method":"success"} to the callback stored by show.
     */
    protected void callbackShow() {
        if (showCallback == null) {
            return;
        }

        JSONObject result = new JSONObject();
        result.put("method", "success");
        showCallback.invoke(result);
    }

    protected void callbackShowFail() {
        if (showCallback == null) {
            return;
        }

        JSONObject result = new JSONObject();
        result.put("method", "fail");
        showCallback.invoke(result);
    }

    /**
     * Only records the callback and requests nothing; a null callback leaves the previous one in
     * place.
     */
    @Override
    public void load(JSCallback callback) {
        if (callback == null) {
            return;
        }
        loadCallback = callback;
    }

    @JSMethod(uiThread = false)
    @Override
    public void offClose(JSCallback callback) {
        // When the minimum platform is 1078 or higher, or the callback is null, every close
        // listener is removed whichever one was passed; below that, only the matching callback id
        // goes.
        if (PackInfoUtils.getMinPlatform() >= 1078 || callback == null) {
            onCloseMap.clear();
            return;
        }
        onCloseMap.remove(callback.getCallbackId());
    }

    @JSMethod(uiThread = false)
    @Override
    public void offError(JSCallback callback) {
        // Same removal rule as offClose, applied to error listeners.
        if (PackInfoUtils.getMinPlatform() >= 1078 || callback == null) {
            onErrorMap.clear();
            return;
        }
        onErrorMap.remove(callback.getCallbackId());
    }

    @JSMethod(uiThread = false)
    @Override
    public void offLoad(JSCallback callback) {
        // Same removal rule as offClose, applied to load listeners.
        if (PackInfoUtils.getMinPlatform() >= 1078 || callback == null) {
            onLoadMap.clear();
            return;
        }
        onLoadMap.remove(callback.getCallbackId());
    }

    @JSMethod(uiThread = false)
    @Override
    public void onClose(JSCallback callback) {
        if (callback == null) {
            return;
        }
        // A callback id already present is overwritten, not duplicated.
        onCloseMap.put(callback.getCallbackId(), callback);
    }

    @JSMethod(uiThread = false)
    @Override
    public void onError(JSCallback callback) {
        if (callback == null) {
            return;
        }
        onErrorMap.put(callback.getCallbackId(), callback);
    }

    @JSMethod(uiThread = false)
    @Override
    public void onLoad(JSCallback callback) {
        if (callback == null) {
            return;
        }
        onLoadMap.put(callback.getCallbackId(), callback);
    }

    /**
     * Empty here; subclasses that report clicks override it.
     */
    @Override
    public void reportAdClick(JSONObject params) {
    }

    @Override
    public void reportAdShow(JSONObject params) {
    }

    /**
     * Without an instance or context it only logs a warning tagged with errorAction. Otherwise it
     * sends the code as a string, with the instance's package name and page path, to the BI
     * exception report.
     */
    public void reportErrorToBI(int errorCode, String errorMsg, QASDKInstance instance, String errorAction) {
        if (instance == null || instance.getContext() == null) {
            FastLogUtils.w(errorAction, "report to bi error cause context is null");
            return;
        }

        MaintainDataHianalytics.getInstance().reportJsExceptionToBI(instance.getContext(),
                BiUtils.getPackageName(instance), BiUtils.getPagePath(instance),
                errorAction, String.valueOf(errorCode), errorMsg);
    }

    @JSMethod(uiThread = false)
    @Override
    public void setAdContentClassification(String adContentClassification) {
        // The string is stored without parsing.
        updateRequestOptions(UpdateTag.CONTENT_CLASSIFICATION, adContentClassification);
    }

    @JSMethod(uiThread = false)
    @Override
    public void setNonPersonalizedAd(String nonPersonalizedAd) {
        // The string must parse as an int, or nothing changes.
        updateRequestOptions(UpdateTag.PERSONALIZED_AD, nonPersonalizedAd);
    }

    @JSMethod(uiThread = false)
    @Override
    public void setTagForChildProtection(String tag) {
        // The string must parse as an int, or nothing changes.
        updateRequestOptions(UpdateTag.CHILD_PROTECTION, tag);
    }

    @JSMethod(uiThread = false)
    @Override
    public void setTagForUnderAgeOfPromise(String tag) {
        // The string must parse as an int, or nothing changes.
        updateRequestOptions(UpdateTag.UNDER_AGE, tag);
    }

    /**
     * Only records the callback; a null callback keeps the previous one.
     */
    @Override
    public void show(JSCallback callback) {
        if (callback == null) {
            return;
        }
        showCallback = callback;
    }

    /**
     * Update app info and disable location in the ad request options.
     *
     * @return true if success
     */
    protected boolean updatePersonalizedAdAndPackageInfo() {
        App fastAppInfo = getFastAppInfo();
        if (fastAppInfo == null) {
            return false;
        }

        RequestOptions.Builder builder = HwAds.getRequestOptions().toBuilder();
        builder.setApp(fastAppInfo);
        builder.setRequestLocation(false);

        HwAds.setRequestOptions(builder.build());
        return true;
    }

    /**
     * Empty here, so the listener maps and the stored callbacks are not cleared by this class.
     */
    @Override
    public void destroy() {
    }

    /**
     * Maps HMS ad codes to standard codes. For example, AD_EXPIRED (6) and AD_REMOVED (7) both
     * give 1002, AD_HMS_SDK (8) gives 2000, which carries the unknown message, and any code not
     * listed falls back to 1003. STANDARD_SERVER is never produced here.
     */
    protected int transformErrorCode(int hmsErrorCode) {
        int errorCode;
        switch (hmsErrorCode) {
            case AdErrorCode.AD_INNER:
                errorCode = AdErrorCode.STANDARD_INNER_ERROR;
                break;
            case AdErrorCode.AD_INVALID:
                errorCode = AdErrorCode.STANDARD_PARAM;
                break;
            case AdErrorCode.AD_NET:
                errorCode = AdErrorCode.STANDARD_NET;
                break;
            case AdErrorCode.AD_NO_RESOURCE:
                errorCode = AdErrorCode.STANDARD_NO_RESOURCE;
                break;
            case AdErrorCode.AD_REQUESTING:
                errorCode = AdErrorCode.STANDARD_TOO_OFTEN;
                break;
            case AdErrorCode.AD_NOT_SUPPORT:
                errorCode = AdErrorCode.STANDARD_INVALID_METHOD;
                break;
            case AdErrorCode.AD_EXPIRED:
            case AdErrorCode.AD_REMOVED:
                errorCode = AdErrorCode.STANDARD_INVALID_UNIT;
                break;
            case AdErrorCode.AD_HMS_SDK:
                errorCode = AdErrorCode.STANDARD_UNKNOWN;
                break;
            default:
                errorCode = AdErrorCode.STANDARD_INNER_ERROR;
                break;
        }
        return errorCode;
    }

    /**
     * update request options Tag
     */
    private enum UpdateTag {
        /**
         * child protection
         */
        CHILD_PROTECTION,

        /**
         * under age
         */
        UNDER_AGE,

        /**
         * ad content classification
         */
        CONTENT_CLASSIFICATION,

        /**
         * personalized ad
         */
        PERSONALIZED_AD
    }
}
