/*
 * Provides the JavaScript pay API, which opens an H5 payment page in H5PayDialog and reports back
 * through a JSCallback. pay first checks the service country, marks the service as used, and
 * requires the com.tencent.mm package to be installed. It then parses payJson and takes one route:
 * payByWebWithReferer when a referer is given, otherwise payByWeb unless the service.wxpay
 * platform config allows app pay only. Failures go through notifyFail with the message under
 * "content"; a finished dialog flow reaches WxPayResultCallback, which reports success together
 * with the page URL.
 */
package com.huawei.fastapp.api.service.wxpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.AgreementUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付依赖
 */
public class WXPay extends QAModule {
    private static final String TAG = "WXPay";

    private static final String PREPARE_PAYID = "prepayid";

    private static final String APP = "APP";
    private static final String WEB = "MWEB";
    private static final String NONE = "none";
    private static final String EXTRA = "extra";
    private static final int URL_NOT_FOUND = 1001;
    private static final int WX_NOT_INSTALLED = 1000;
    private static final String MODULE_FEATURE_NAME = "service.wxpay";
    private static final String PACKAGE = "package";
    private static final String SIGN = "sign";
    private static final String URL = "url";
    private static final String FINAL_H5_URL = "final_url";
    private static final int WX_PAY_SCRORE_NOT_SUPPORT = 1002;
    private static final String REFERER = "referer";
    private static final String MWEBURL = "mweb_url";
    /**
     * Public so that H5PayDialog can restrict its outgoing intent to this package; isWXInstalled
     * checks the same name through a separate literal.
     */
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";

    /**
     * Result code placed under "code" in the success payload; error paths use the failure result
     * instead.
     */
    private static final int SUCCESS = 0;
    private static final String CODE = "code";
    private static final String STATUS_MSG = "content";

    /**
     * Returns package, sign and url from the "service.wxpay" entry of the app's page configs, in
     * that order. Every slot stays null when the instance isn't a FastSDKInstance, the page
     * configs are null, or the entry is missing.
     */
    private String[] getModuleFeatureParams() {
        String[] params = new String[3];
        if (mQASDKInstance instanceof FastSDKInstance) {
            AppInfo2 appInfo = ((FastSDKInstance) mQASDKInstance).getPlatformConfig();
            if (appInfo.getPageConfigs() != null) {
                JSONObject jsonObject = (JSONObject) appInfo.getPageConfigs().get(MODULE_FEATURE_NAME);
                if (jsonObject != null) {
                    params[0] = jsonObject.getString(PACKAGE);
                    params[1] = jsonObject.getString(SIGN);
                    params[2] = jsonObject.getString(URL);
                }
            }
        }
        return params;
    }

    private boolean isOnlySupportAppPay() {
        // 前两个都要非空 第三个必须为空
        String[] moduleFeatureParams = getModuleFeatureParams();
        // Example: package "p", sign "s" and no url give true (app pay only); adding a url gives
        // false; with sign missing the result is false whatever the url.
        return moduleFeatureParams[0] == null || moduleFeatureParams[1] == null
                ? false : moduleFeatureParams[2] == null;
    }

    /**
     * The app counts as installed only if getPackageInfo returns without throwing. A null context,
     * a missing package or a runtime failure from the package manager all count as not installed.
     */
    private boolean isWXInstalled(Context context) {
        if (context != null) {
            try {
                context.getPackageManager()
                        .getPackageInfo("com.tencent.mm", 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                FastLogUtils.e(TAG, "NameNotFoundException." + e.getMessage());
            } catch (RuntimeException e) {
                FastLogUtils.e(TAG, "RuntimeException." + e.getMessage());
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * Returns "MWEB" only when the service country is China and the package is installed, and
     * "none" otherwise.
     */
    @JSMethod(uiThread = false)
    public String getType() {
        if (!AgreementUtil.instance.isChinaCountry()) {
            return NONE;
        }
        Context context = mQASDKInstance.getContext();
        if (isWXInstalled(context)) {
            return WEB;
        } else {
            return NONE;
        }
    }

    @JSMethod(uiThread = true)
    public void pay(String payJson, JSCallback callback) {
        // The country check comes before anything else, so outside China the call fails with 205
        // without marking the service as used or checking for the app.
        if (!AgreementUtil.instance.isChinaCountry()) {
            FastLogUtils.eF("This feature is not supported in current service country!");
            if (callback != null) {
                Result.Payload result = Result.builder().fail("This feature is not supported in current service country!",
                        205);
                callback.invoke(result);
            }
            return;
        }
        // Runs before the install check, so the usage flag is set even when the call then fails
        // because the app is missing or the parameters are bad.
        modifyUsedService();
        Context context = mQASDKInstance.getContext();
        if (!isWXInstalled(context)) {
            FastLogUtils.eF("wxpay app not installed!");
            notifyFail(WX_NOT_INSTALLED, "wxpay app not installed!", callback);
            return;
        }
        // An empty payJson, or a context that isn't an Activity, fails with 202; the dialog needs
        // an Activity to attach to.
        if (!TextUtils.isEmpty(payJson) && context instanceof Activity) {
            try {
                JSONObject paramJson = JSON.parseObject(payJson);

                String prepayId = paramJson.getString(PREPARE_PAYID);
                String referer = paramJson.getString(REFERER);
                JSONObject extraJson = paramJson.getJSONObject(EXTRA);
                // A non-empty referer takes precedence: the prepayid and the config are then
                // ignored, and the page URL comes from extra.mweb_url.
                if(!TextUtils.isEmpty(referer)) {
                    payByWebWithReferer((Activity) context, referer, extraJson, callback);
                } else if (!isOnlySupportAppPay()) {
                    payByWeb((Activity) context, prepayId, extraJson, callback);
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                    notifyFail(202, "wxpay not avaliable!", callback);
                }
            } catch (Exception e) {
                // Any exception from parsing or from either route, such as a missing extra object
                // on the referer route, is reported as 202.
                FastLogUtils.eF(TAG, "wx pay exception." + e.getMessage());
                notifyFail(202, "wxpay not avaliable!", callback);
            }
        } else {
            FastLogUtils.eF(TAG, "wxpay params invalid or context not activity.");
            notifyFail(202, "wxpay not avaliable!", callback);
        }
    }

    /**
     * Always fails with 1002; the json argument is not read.
     */
    @JSMethod(uiThread = false)
    public void payScoreEnable(String json, JSCallback callback) {
        notifyFail(WX_PAY_SCRORE_NOT_SUPPORT, "wx pay score not support.", callback);
    }

    private void payByWeb(Activity activity, String prepayId, JSONObject extraParams, final JSCallback callback) {
        String url;
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance sdkInstance = (FastSDKInstance) mQASDKInstance;
            url = sdkInstance.getPlatformConfig().getPageConfig(MODULE_FEATURE_NAME).getString(URL);
            FastLogUtils.i(TAG, "payByWeb:url= " + url);
        } else {
            url = null;
        }
        if (TextUtils.isEmpty(url)) {
            FastLogUtils.eF(TAG, "wxpay h5 url not found!");
            notifyFail(URL_NOT_FOUND, "wxpay h5 url not found!", callback);
            return;
        }

        StringBuilder stringBuilder = new StringBuilder(url);

        try {
            // Example: base url U and prepayId "a b" give U?prepayid=a+b&trade_type=MWEB, since
            // URLEncoder turns the space into "+"; without a prepayId the query starts with
            // ?trade_type=MWEB.
            if (!TextUtils.isEmpty(prepayId)) {
                String encodedPrepayId = URLEncoder.encode(prepayId, "UTF-8");
                stringBuilder.append("?prepayid=" + encodedPrepayId);
                stringBuilder.append("&trade_type=" + WEB);
            } else {
                stringBuilder.append("?trade_type=" + WEB);
            }

            // Only non-empty string values in extra are appended, with key and value both encoded;
            // for example, {"k":"v","n":5,"e":""} adds only &k=v.
            if (extraParams != null) {
                for (String key : extraParams.keySet()) {
                    Object value = extraParams.get(key);
                    if (value instanceof String) {
                        if (!TextUtils.isEmpty((String) value)) {
                            String encodedKey = URLEncoder.encode(key, "UTF-8");
                            String endcodedValue = URLEncoder.encode((String) value, "UTF-8");
                            stringBuilder.append("&" + encodedKey + "=" + endcodedValue);
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            FastLogUtils.eF(TAG, "encode url exception." + e.getMessage());
            notifyFail(203, "encode url exception", callback);
            return;
        }

        try {
            String finalUrl = stringBuilder.toString();
            // The listener keeps the final URL so that the success result can echo the page that
            // was shown.
            H5PayDialog.show(activity, finalUrl, null, new WxPayResultCallback(callback, finalUrl));
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "startActivity failed." + e.getMessage());
            notifyFail(203, "service unable", callback);
        }
    }

    private void payByWebWithReferer(Activity activity, String referer, JSONObject extraParams, final JSCallback callback) {
        // extra must be present here; a null extraParams throws, and pay's catch turns that into
        // 202.
        String mWebUrl = extraParams.getString(MWEBURL);
        if(TextUtils.isEmpty(mWebUrl)) {
            FastLogUtils.eF(TAG, "wxpay with referer should set mweb_url");
            notifyFail(202, "wxpay with referer should set mweb_url", callback);
            return;
        } else if (!isHttpUrl(mWebUrl)) {
            // Only http and https pass; this URL is loaded directly in the WebView, with the
            // Referer header.
            FastLogUtils.eF(TAG, "wxpay mweb_url must be an http or https url");
            notifyFail(202, "wxpay mweb_url must be an http or https url", callback);
            return;
        } else {
            FastLogUtils.i(TAG, "payByWeb mWebUrl=" + mWebUrl);
            try {
                H5PayDialog.show(activity, mWebUrl, referer, new WxPayResultCallback(callback, mWebUrl));
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "startActivity failed." + e.getMessage());
                notifyFail(203, "service unable", callback);
            }
        }
    }


    private static boolean isHttpUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    /**
     * Unlike the success path, the message is wrapped in a one-entry map under "content" before
     * being sent with the code.
     */
    private void notifyFail(int errorCode, String errorMsg, JSCallback callback) {
        if (callback != null) {
            final String errorPayResult = errorMsg;
            Map<String, Object> data = new HashMap<String, Object>(1);
            data.put(STATUS_MSG, errorPayResult);
            Result.Payload result = Result.builder().fail(data, errorCode);
            callback.invoke(result);
        }
    }

    private static class WxPayResultCallback implements PayResultListener {
        private JSCallback callback;
        private String finalUrl;

        private WxPayResultCallback(JSCallback callback, String finalUrl) {
            this.callback = callback;
            this.finalUrl = finalUrl;
        }

        /**
         * Called when the H5 dialog flow ends, either by the hand-off to the app or by the
         * dialog's timeout; the success result carries only the URL and code 0, not a payment
         * outcome.
         */
        @Override
        public void onPayFinished() {
            if (callback != null) {
                final JSONObject data = new JSONObject();
                data.put(FINAL_H5_URL, finalUrl);
                data.put(CODE, SUCCESS);
                callback.invoke(Result.builder().success(data));
            }
        }
    }

    /**
     * Sets a permission flag to true in ActivityTracker for the app's package; does nothing unless
     * the instance is a FastSDKInstance.
     */
    private void modifyUsedService() {
        FastLogUtils.d(TAG, "modifyUsedService Used WXPay");
        if (mQASDKInstance instanceof FastSDKInstance) {
            AppInfo2 appInfo = ((FastSDKInstance) mQASDKInstance).getPlatformConfig();
            ActivityTracker.INSTANCE.setPermissionFlag(appInfo.getPackageName(), true);
        }
    }
}
