/*
 * Base module for the ad JS APIs, shared by the concrete ad types. It keeps onLoad, onClose and
 * onError listeners in maps keyed by callback id, plus single load and show callbacks, and offers
 * helpers that subclasses call to fire them. It also changes the ads SDK's global request options:
 * app info, child-protection, under-age, content-class and non-personalized tags, and a resource
 * id keyed by adUnitId. These changes are skipped in trial mode. Internal SDK error codes are
 * mapped to public codes and messages, and ad revenue and errors are reported to BI.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.ad.AdvertisementInterface;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.App;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfo;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfoManager;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import com.tortetia.litegames.HwAdsProxyLoader;
import com.tortetia.litegames.AdRevenueReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class for all classes that use Advertisement
 */
public abstract class AbstractAdvertisement extends QAModule implements AdvertisementInterface {
    /**
     * FASTAPP_PLATFORM_CODE_1079
     */
    public static final int FASTAPP_PLATFORM_CODE_1079 = 1079;

    /**
     * FASTAPP_PLATFORM_CODE_1078
     */
    public static final int FASTAPP_PLATFORM_CODE_1078 = 1078;

    /**
     * advertisement id
     */
    protected String adUnitId;

    /**
     * onLoad callbacks by callback id
     */
    protected Map<String, JSCallback> onLoadMap = new HashMap<>();

    /**
     * onClose callbacks by callback id
     */
    protected Map<String, JSCallback> onCloseMap = new HashMap<>();

    /**
     * onError callbacks by callback id
     */
    protected Map<String, JSCallback> onErrorMap = new HashMap<>();

    /**
     *  loadCallback
     */
    protected JSCallback loadCallback;

    /**
     *  showCallback
     */
    protected JSCallback showCallback;

    /**
     * personalizedAd
     */
    private Integer personalizedAd;

    /**
     * TAG
     */
    private static final String TAG = "AbstractAdvertisement";

    /**
     * KEY_CPID_CODE
     */
    private static final String KEY_CPID_CODE = "cpIdCode";

    /**
     * update api enum
     */
    public enum UpdateTag {
        /**
         * CHILD_PROTECTION
         */
        CHILD_PROTECTION,
        /**
         * UNDER_AGE
         */
        UNDER_AGE,
        /**
         * CONTENT_CLASSIFICATION
         */
        CONTENT_CLASSIFICATION,

        /**
         * PERSONALIZED_AD
         */
        PERSONALIZED_AD;
    }

    /**
     * load
     *
     * @param callback callback
     */
    @Override
    public void load(JSCallback callback) {
        // A null callback is ignored, so the load callback registered earlier stays in place for
        // callbackLoad and callbackLoadFail.
        if (callback == null) {
            return;
        }
        this.loadCallback = callback;
    }

    /**
     * show
     *
     * @param callback callback
     */
    @Override
    public void show(JSCallback callback) {
        // As in load: a null callback leaves the earlier show callback in place for callbackShow
        // and callbackShowFail.
        if (callback == null) {
            return;
        }
        this.showCallback = callback;
    }

    /**
     * report ad show
     *
     * @param jsonObject the json object.
     */
    @Override
    public void reportAdShow(JSONObject jsonObject) {
    }

    /**
     * report ad click
     *
     * @param jsonObject the json object.
     */
    @Override
    public void reportAdClick(JSONObject jsonObject) {
    }

    /**
     * onLoad JSMethod API
     *
     * @param callBack callBack
     */
    @Override
    @JSMethod(uiThread = false)
    public void onLoad(JSCallback callBack) {
        if (callBack == null) {
            return;
        }
        // Registering a callback whose id is already in the map replaces the earlier entry, so
        // each id fires once per event.
        onLoadMap.put(callBack.getCallbackId(), callBack);
    }

    /**
     * onError JSMethod API
     *
     * @param callBack callBack
     */
    @Override
    @JSMethod(uiThread = false)
    public void onError(JSCallback callBack) {
        if (callBack == null) {
            return;
        }
        onErrorMap.put(callBack.getCallbackId(), callBack);
    }

    /**
     * onClose JSMethod API
     *
     * @param callBack callBack
     */
    @Override
    @JSMethod(uiThread = false)
    public void onClose(JSCallback callBack) {
        if (callBack == null) {
            return;
        }
        onCloseMap.put(callBack.getCallbackId(), callBack);
    }

    /**
     * offLoad JSMethod API
     *
     * @param callBack callBack
     */
    @Override
    @JSMethod(uiThread = false)
    public void offLoad(JSCallback callBack) {
        // If the package's minimum platform is 1078 or more, or no callback is given, every onLoad
        // listener is dropped. Below 1078, only the given id is removed; on platform 1077 with
        // callback id "5", only entry "5" is removed.
        if (PackInfoUtils.getMinPlatform() >= FASTAPP_PLATFORM_CODE_1078 || callBack == null) {
            onLoadMap.clear();
        } else {
            onLoadMap.remove(callBack.getCallbackId());
        }
    }

    /**
     * offError JSMethod API
     *
     * @param callBack callBack
     */
    @Override
    @JSMethod(uiThread = false)
    public void offError(JSCallback callBack) {
        // Same rule as offLoad, applied to the onError listeners.
        if (PackInfoUtils.getMinPlatform() >= FASTAPP_PLATFORM_CODE_1078 || callBack == null) {
            onErrorMap.clear();
        } else {
            onErrorMap.remove(callBack.getCallbackId());
        }
    }

    /**
     * offClose JSMethod API
     *
     * @param callBack callBack
     */
    @Override
    @JSMethod(uiThread = false)
    public void offClose(JSCallback callBack) {
        // Same rule as offLoad, applied to the onClose listeners.
        if (PackInfoUtils.getMinPlatform() >= FASTAPP_PLATFORM_CODE_1078 || callBack == null) {
            onCloseMap.clear();
        } else {
            onCloseMap.remove(callBack.getCallbackId());
        }
    }

    /**
     * param invalid
     *
     * @param jsonObject jsonObject
     * @return true for invalid, false for valid
     */
    public boolean paramInvalid(JSONObject jsonObject) {
        if (jsonObject == null) {
            return true;
        }
        // Invalid when the object is null or its "adId" is absent or empty.
        return TextUtils.isEmpty(jsonObject.getString("adId"));
    }

    /**
     * callbackOnClose
     *
     * @param jsonObject jsonObject
     */
    protected void callbackOnClose(JSONObject jsonObject) {
        // Listeners stay in the map after invoke; the KeepAlive variant differs only in calling
        // invokeAndKeepAlive on each one.
        for (JSCallback callback : onCloseMap.values()) {
            callback.invoke(jsonObject);
        }
    }

    /**
     * callbackOnCloseKeepAlive
     *
     * @param jsonObject jsonObject
     */
    protected void callbackOnCloseKeepAlive(JSONObject jsonObject) {
        for (JSCallback callback : onCloseMap.values()) {
            callback.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * callbackOnError
     *
     * @param resultCode resultCode
     */
    protected void callbackOnError(int resultCode) {
        for (JSCallback callback : onErrorMap.values()) {
            // Each listener gets its own error object built from the code. Codes are looked up as
            // public codes, so SDK codes should first pass through transformErrorCode.
            callback.invoke(getErrorObjectByCode(resultCode));
        }
    }

    /**
     * callbackOnErrorKeepAlive
     *
     * @param resultCode resultCode
     */
    protected void callbackOnErrorKeepAlive(int resultCode) {
        for (JSCallback callback : onErrorMap.values()) {
            callback.invokeAndKeepAlive(getErrorObjectByCode(resultCode));
        }
    }

    /**
     * callbackOnLoad
     *
     * @param jsonObject jsonObject
     */
    protected void callbackOnLoad(JSONObject jsonObject) {
        for (JSCallback callback : onLoadMap.values()) {
            callback.invoke(jsonObject);
        }
    }

    /**
     * callbackOnLoadKeepAlive
     *
     * @param jsonObject jsonObject
     */
    protected void callbackOnLoadKeepAlive(JSONObject jsonObject) {
        for (JSCallback callback : onLoadMap.values()) {
            callback.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * callback load
     */
    protected void callbackLoad() {
        // Does nothing until load has been called with a callback; success and failure are sent as
        // "method" = "success" or "fail".
        if (loadCallback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "success");
        loadCallback.invoke(jsonObject);
    }

    /**
     * callback load error
     */
    protected void callbackLoadFail() {
        if (loadCallback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "fail");
        loadCallback.invoke(jsonObject);
    }

    /**
     * callback show
     */
    protected void callbackShow() {
        // Does nothing until show has been called with a callback; the payload has the same shape
        // as the load results.
        if (showCallback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "success");
        showCallback.invoke(jsonObject);
    }

    /**
     * callback show error
     */
    protected void callbackShowFail() {
        if (showCallback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "fail");
        showCallback.invoke(jsonObject);
    }

    /**
     * destroy
     */
    @Override
    public void destroy() {
    }

    /**
     * set ad content classification
     *
     * @param resource resource
     */
    @Override
    @JSMethod(uiThread = false)
    public void setAdContentClassification(String resource) {
        updateRequestOptions(UpdateTag.CONTENT_CLASSIFICATION, resource);
    }

    /**
     * set tag for under the age of promise
     *
     * @param value  value
     */
    @Override
    @JSMethod(uiThread = false)
    public void setTagForUnderAgeOfPromise(String value) {
        updateRequestOptions(UpdateTag.UNDER_AGE, value);
    }

    /**
     * set tag for child protection
     *
     * @param value value
     */
    @Override
    @JSMethod(uiThread = false)
    public void setTagForChildProtection(String value) {
        updateRequestOptions(UpdateTag.CHILD_PROTECTION, value);
    }

    /**
     * set to personalized ad or not
     *
     * @param value integer value in string
     */
    @Override
    @JSMethod(uiThread = false)
    public void setNonPersonalizedAd(String value) {
        updateRequestOptions(UpdateTag.PERSONALIZED_AD, value);
    }

    /**
     * update the ad requestoptions
     *
     * @param tag tag
     * @param value value
     */
    protected void updateRequestOptions(UpdateTag tag, String value) {
        // Trial mode returns before any parsing, so no option or field changes while it lasts.
        if (AdModuleManager.isADInTrialMode()) {
            FastLogUtils.wF(TAG, "trial mode not update ad request options");
            return;
        }
        RequestOptions.Builder builder = null;
        try {
            // In the numeric cases the value is parsed before the builder is fetched. A bad number
            // therefore throws before any option changes; Integer.parseInt also throws
            // NumberFormatException for null.
            switch (tag) {
                case CHILD_PROTECTION:
                    Integer childProtection = Integer.parseInt(value);
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setTagForChildProtection(childProtection);
                    }
                    break;

                case UNDER_AGE:
                    Integer underAge = Integer.parseInt(value);
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setTagForUnderAgeOfPromise(underAge);
                    }
                    break;

                case CONTENT_CLASSIFICATION:
                    // The content classification string is passed on without any check.
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setAdContentClassification(value);
                    }
                    break;

                case PERSONALIZED_AD:
                    // The parsed value is kept in the field even when no builder can be made
                    // because app info is missing.
                    personalizedAd = Integer.parseInt(value);
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setNonPersonalizedAd(personalizedAd);
                    }
                    break;

                default:
                    break;
            }
            if (builder != null) {
                // The builder starts from the current global options, so tags set by earlier calls
                // are kept when one tag changes.
                HwAds.setRequestOptions(builder.build());
            }
        } catch (NumberFormatException exception) {
            FastLogUtils.e(TAG, "updateRequestOptions NumberFormatException");
            FastLogUtils.print2Ide(Log.ERROR, "param parse error: NumberFormatException");
        }
    }

    /**
     * update app package information and turn off location in ad requests.
     *
     * @return update success or not
     */
    protected boolean updatePersonalizedAdAndPackageInfo() {
        RequestOptions.Builder builder;
        App app = getFastAppInfo();
        if (app == null) {
            return false;
        }
        // Unlike updateRequestOptions, this does not check trial mode. It also turns off location
        // in requests.
        builder = HwAds.getRequestOptions().toBuilder();
        builder.setApp(app);
        builder.setRequestLocation(Boolean.FALSE);
        HwAds.setRequestOptions(builder.build());
        return true;
    }

    /**
     * get RequestOptions builder.
     *
     * @return RequestOptions builder
     */
    private RequestOptions.Builder getRequestOptionsBuilder() {
        App app = getFastAppInfo();
        if (app == null) {
            FastLogUtils.e(TAG, "fast app info is null.");
            return null;
        }
        // Returns null when there is no current app info, and callers then leave the global
        // options unchanged.
        RequestOptions.Builder builder = HwAds.getRequestOptions().toBuilder();
        builder.setApp(app);
        return builder;
    }

    /**
     * get app name, pkgName and version.
     *
     * @return app info about name, pkgName and version.
     */
    private App getFastAppInfo() {
        // App info comes from the app that the activity tracker marks as current, not from this
        // module's instance.
        AppInfo2 packageInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (packageInfo == null) {
            FastLogUtils.e(TAG, "package info is null.");
            return null;
        }
        App app = new App();
        app.setName__(packageInfo.getName());
        app.setPkgname__(packageInfo.getPackageName());
        app.setVersion__(packageInfo.getVersionName());
        return app;
    }

    /**
     * Convert the internal error code of the SDK to a public error code.
     *
     * @param internalErrorCode internalErrorCode
     * @return public error code
     */
    protected int transformErrorCode(int internalErrorCode) {
        // Example: internal 6 or 7 gives 1002 (invalid ad unit), 8 gives 2000, and any unlisted
        // code such as 0 or 9 gives 1003.
        switch (internalErrorCode) {
            case 1:
                return 1001;
            case 2:
                return 1104;
            case 3:
                return 1004;
            case 4:
                return 1100;
            case 5:
                return 1102;
            case 6:
            case 7:
                return 1002;
            case 8:
                return 2000;
            default:
                return 1003;
        }
    }

    /**
     * get package name
     *
     * @return package name
     */
    private String getPackageName() {
        String pkgName = "";
        // Returns "" when the instance is not a FastSDKInstance or has no platform config; that ""
        // is then used as the key for the attribution lookup.
        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.w(TAG, "getPackageName error");
            return pkgName;
        }
        AppInfo2 packageInfo = ((FastSDKInstance) mQASDKInstance).getPlatformConfig();
        if (packageInfo == null) {
            FastLogUtils.w(TAG, "getPackageName packageInfo is null");
            return pkgName;
        }
        return packageInfo.getPackageName();
    }

    /**
     * getAppId
     *
     * @return appId
     */
    private String getAppId() {
        // Returns "" when no start app info has been recorded.
        if (AppInfoManager.getInstance().getStartAppInfo() == null) {
            return "";
        }

        return AppInfoManager.getInstance().getStartAppInfo().getAppId();
    }

    /**
     * reportAdRevenueChannel
     *
     * @param adUnitId adUnitId
     * @param adId adId
     */
    public void reportAdRevenueChannel(String adUnitId, String adId) {
        FastLogUtils.i(TAG, "gameReportAdRevenue");
        AdRevenueReporter adRevenueReporter = HwAdsProxyLoader.getGameAdRevenueReport();
        // The report is skipped when no revenue reporter is available or the module has no
        // instance context.
        if (adRevenueReporter == null) {
            FastLogUtils.w(TAG, "not have GameAdRevenueReport proxy");
            return;
        }

        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "gameReportAdRevenue params have null");
            return;
        }
        AttributionInfo attributionInfo = AttributionInfoManager.getInstance()
            .getAttributionInfo(getPackageName());
        String gepInfo = "";
        String thirdId = "";
        // Without attribution info, empty gepInfo and thirdId strings are sent.
        if (attributionInfo != null) {
            gepInfo = attributionInfo.getGepInfo();
            thirdId = attributionInfo.getThirdId();
        }

        adRevenueReporter.reportAdRevenueChannel(mQASDKInstance.getContext(), adUnitId, adId,
            getAppId(), gepInfo, thirdId);
    }

    private JSONObject getErrorObjectByCode(int code) {
        String errMsg;
        // Codes not listed here, such as 2000 from transformErrorCode, get the message "Unknown
        // error.".
        switch (code) {
            case 1001:
                errMsg = "Parameter error.";
                break;
            case 1003:
                errMsg = "Stringernal error.";
                break;
            case 1002:
                errMsg = "Invalid ad unit.";
                break;
            case 1004:
                errMsg = "No suitable advertising.";
                break;
            case 1000:
                errMsg = "Backend error.";
                break;
            case 1102:
                errMsg = "Unsupported method.";
                break;
            case 1100:
                errMsg = "Too frequently invoked.";
                break;
            case 1104:
                errMsg = "Network error.";
                break;
            default:
                errMsg = "Unknown error.";
                break;
        }
        JSONObject errorObject = new JSONObject();
        errorObject.put("errCode", code);
        errorObject.put("errMsg", errMsg);
        return errorObject;
    }

    /**
     * Set resource ID of ADS SDK
     */
    public void setRequestAdSource() {
        // Needs a state store with a non-empty resource id, and is skipped in trial mode.
        if (HwAdsProxyLoader.getAdStateStore() == null ||
            TextUtils.isEmpty(HwAdsProxyLoader.getAdStateStore().getAdResourceId())) {
            FastLogUtils.i(TAG, "not setRequestAdSource");
            return;
        }
        if (AdModuleManager.isADInTrialMode()) {
            FastLogUtils.wF(TAG, "trial mode not set ad resource");
            return;
        }

        FastLogUtils.i(TAG, "start setRequestAdSource");
        String adResourceId = HwAdsProxyLoader.getAdStateStore().getAdResourceId();
        Map<String, Bundle> extras = new HashMap<>();
        Bundle data = new Bundle();
        data.putString(KEY_CPID_CODE, adResourceId);
        // The extras are set to a map that holds only this module's adUnitId entry, with the
        // resource id under "cpIdCode".
        extras.put(adUnitId, data);
        RequestOptions options = HwAds.getRequestOptions().toBuilder().setExtras(extras).build();
        HwAds.setRequestOptions(options);
    }

    public void reportErrorToBI(int code, String errorMsg,
        QASDKInstance instance, String tag) {
        // Defaults isMustSend to false.
        reportErrorToBI(code, errorMsg, instance, tag, false);
    }

    public void reportErrorToBI(int code, String errorMsg,
        QASDKInstance instance, String tag, boolean isMustSend) {
        // Without a context nothing is sent; only a warning is logged under the caller's tag.
        if (instance == null || instance.getContext() == null) {
            FastLogUtils.w(tag, "report to bi error cause context is null");
            return;
        }
        BiReportApi.getInstance().reportError(instance.getContext(),
            BiInstanceInfo.resolvePackageName(instance),
            BiInstanceInfo.resolvePagePath(instance),
            tag,
            String.valueOf(code),
            errorMsg,
            isMustSend);
    }
}
