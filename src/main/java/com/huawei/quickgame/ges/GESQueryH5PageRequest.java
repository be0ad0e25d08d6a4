/*
 * Queries an H5 page descriptor from the store service for a page name, only when the service
 * country is China. The params map holds the method, pageURI and a JSON pageParam of account,
 * client, device and locale fields. Before sending through the base class, the request gets an
 * authorization token from the user provider. Failures before sending are posted to the callback
 * through postTask. parseResponseBody passes the raw body on for rtnCode 0 and maps every other
 * outcome to onFail with its own second code.
 */
package com.huawei.quickgame.ges;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.LocaleUtil;
import com.tortetia.litegames.PackageTypeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public class GESQueryH5PageRequest extends AbstractJxsRequest<String> {
    private static final String tag = "GESQueryH5PageRequest";
    private static final String queryH5PageMethod = "client.gs.queryH5Page";
    public static final String serviceWindowKey = "android_mge_service_window";
    private static final int paramsNullCode = -4;
    private static final int notAvailableCode = -5;
    /**
     * A page name found in this set makes the request a retry. On a retry, a missing provider or a
     * failed authorization gives a -4 callback instead of a send without authorization.
     */
    private static final HashSet<String> retryPages = new HashSet<>();

    /**
     * Once set it stays true for the rest of this instance's life, since nothing here resets it.
     */
    private boolean retried;

    public GESQueryH5PageRequest(Context context) {
        super(context);
    }

    private static void notifyParamsNull(RequestCallback<String> featureListener) {
        featureListener.onFail(paramsNullCode, "getGesParams is null.");
    }

    private static void notifyNotInService(RequestCallback<String> featureListener) {
        featureListener.onFail(notAvailableCode, "service not available on this country.");
    }

    public boolean queryH5Page(String pageName, String businessParam, RequestCallback<String> callback) {
        // Every path of this method returns true, including this one; outside China the callback
        // gets -5 and nothing is sent.
        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            FastLogUtils.wF(tag, "service not available on this country.");
            if (callback != null) {
                postTask(() -> notifyNotInService(callback));
            }
            return true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", queryH5PageMethod);

        params.put("pageURI", pageName);
        // buildBusinessParam wraps the caller's businessParam as a packageName field, so "com.a"
        // arrives as the string {"packageName":"com.a"} inside pageParam.
        params.put("pageParam", buildPageParam(businessParam));

        if (retryPages.contains(pageName)) {
            retried = true;
        }

        // Without a user provider, a first attempt still sends, just without an authorization
        // entry; a retry fails with -4 instead.
        if (QuickGameSdk.getInstance().getUserProvider() == null) {
            FastLogUtils.wF(tag, "H5 Page request have null params");
            if (retried) {
                if (callback != null) {
                    postTask(() -> notifyParamsNull(callback));
                }
            } else {
                async(params, callback);
            }
            return true;
        }
        // The authorization callback adds its token to this copy, leaving params as built.
        final Map<String, String> requestParams = new HashMap<>(params);

        QuickGameSdk.getInstance().getUserProvider().sendRequest(mContext, new AuthorizationCallback<String>() {
            @Override
            public void onSuccess(String authorization) {
                requestParams.put("authorization", authorization);
                GESQueryH5PageRequest.this.async(requestParams, callback);
            }

            @Override
            public void onFail(int retCode, String runReason) {
                // Follows the missing-provider rule: a retry reports -4 with the reason appended,
                // otherwise the request goes out without authorization. The warning is logged in
                // both cases.
                if (retried) {
                    if (callback != null) {
                        RequestCallback<String> failCallback = callback;
                        GESQueryH5PageRequest.this.postTask(() -> failCallback.onFail(paramsNullCode, "getAuthorization onFail " + runReason));
                    }
                } else {
                    GESQueryH5PageRequest.this.async(requestParams, callback);
                }
                FastLogUtils.wF(tag, "getAuthorization onFail reason = " + runReason);
            }

        });
        return true;
    }

    private String buildBusinessParam(String packageName) {
        JSONObject businessParam = new JSONObject();
        try {
            businessParam.put("packageName", packageName);
        } catch (Exception e) {
            FastLogUtils.eF(tag, "getBusinessParam Exception：" + e.getMessage());
        }
        return businessParam.toString();
    }

    private JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            // This uses the DeviceInfoUtil in com.huawei.fastapp.utils, not the imported one. If
            // it throws, the object is returned with whatever fields were already set.
            HwDeviceIdEx.UniqueId deviceId = com.huawei.fastapp.utils.DeviceInfoUtil.getUniqueId(mContext.getApplicationContext());
            deviceInfo.put("deviceId", deviceId.id);
            deviceInfo.put("deviceIdType", String.valueOf(deviceId.type));
        } catch (Exception e) {
            FastLogUtils.eF(tag, "getDeviceInfo Exception: " + e.getMessage());
        }
        return deviceInfo;
    }

    private String buildPageParam(String businessParam) {
        JSONObject pageParam = new JSONObject();
        try {
            String accountId = UserSession.getInstance().getUserId();
            // A null or empty session user id falls back to the account user id.
            if (accountId == null || accountId.isEmpty()) {
                accountId = AccountInfo.getInstance().getUserId();
            }
            pageParam.put("uid", accountId);
            pageParam.put("clientPackage", mContext.getPackageName());
            pageParam.put("clientVer", String.valueOf(com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil.getVersionCodeFromSys(mContext)));
            pageParam.put("deviceInfo", buildDeviceInfo());
            pageParam.put("serviceType", PackageTypeUtils.getPackageType(mContext));
            pageParam.put("locale", LocaleUtil.getLocale(mContext));
            pageParam.put("businessParam", buildBusinessParam(businessParam));
            pageParam.put("srvNationalCode", AgreementStateManager.getInstance().getServiceCountry());
            // language repeats the value sent as locale.
            pageParam.put("language", LocaleUtil.getLocale(mContext));
            pageParam.put("clientVersionName", DeviceInfoUtil.getVersionNameFromSys(mContext));
            pageParam.put("manufacturer", Build.MANUFACTURER);
            pageParam.put("brand", Build.BRAND);

        } catch (Exception e) {
            // An exception stops the filling, so the returned text holds only the fields put
            // before it.
            FastLogUtils.eF(tag, "getPageParam Exception：" + e.getMessage());
        }
        return pageParam.toString();
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // Failure codes passed on are -1 for a null response or a parse exception, -2 for a body
        // that parses to null, and -3 for a nonzero rtnCode. A body without rtnCode reads as 0
        // through getIntValue and counts as success, with the raw body passed on.
        if (response == null) {
            FastLogUtils.eF(tag, "response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String responseBody = string(response.getBody());
            FastLogUtils.i(tag, "queryStorageSpace response body = " + responseBody);
            com.alibaba.fastjson.JSONObject responseObject = JSON.parseObject(responseBody);
            if (responseObject == null) {
                onFail(-1, -2, "responseBodyNull");
                return;
            }
            int rtnCode = responseObject.getIntValue("rtnCode");
            if (rtnCode == 0) {
                onSuccess(responseBody);
            } else {
                FastLogUtils.eF(tag, "ges H5 page detail fail rtnCode:" + rtnCode);
                onFail(-1, -3, "responseRtnCodeError");
            }
        } catch (Exception e) {
            FastLogUtils.e(tag, "ges H5 page detail  meet Exception: " + e.getMessage());
            onFail(-1, -1, "responseParseError");
        }
    }

    /**
     * Same constant as the method parameter sent in the request.
     */
    @Override
    protected String getMethod() {
        return queryH5PageMethod;
    }
}
