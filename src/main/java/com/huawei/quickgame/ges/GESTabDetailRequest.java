/*
 * Builds and sends a tab-detail request, then turns the reply into a success or failure callback.
 * requestTabDetail first checks the service country: outside China it posts a failure to the
 * callback and makes no network call. Otherwise it fills the common parameter map with the method,
 * the uri, a page size, client and device data and a request id. It then asks the user provider
 * for an authorization, and async sends the map whether or not one is obtained. parseResponseBody
 * passes the raw body to onSuccess when rtnCode is 0, and otherwise calls onFail with a distinct
 * sub-code for each failure.
 */
package com.huawei.quickgame.ges;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.LocaleUtil;
import com.tortetia.litegames.PackageTypeUtils;

import java.util.Map;
import java.util.UUID;

public class GESTabDetailRequest extends AbstractJxsRequest<String> {
    public static final String AGE_RANGE_LEVEL_ONE = "1";
    public static final String AGE_RANGE_LEVEL_TWO = "2";
    public static final String RUN_MODE_AGE_LIMITED = "4";
    public static final String METHOD_GET_TAB_DETAIL = "client.gs.getTabDetail";
    public static final String RUN_MODE_DEFAULT = "2";
    public static final int RESULT_FAIL = -1;
    private static final String TAG = "GESTabDetailRequest";

    public GESTabDetailRequest(Context context) {
        super(context);
    }

    private static void notifyServiceUnavailable(BaseHttpRequest.RequestCallback<String> callback) {
        // The error code -1 matches RESULT_FAIL.
        callback.onFail(-1, "service not available on this country.");
    }

    private void addClientParams(@NonNull final Map<String, String> map) {
        map.put("clientPackage", this.mContext.getPackageName());
        map.put("clientVersionCode", String.valueOf(DeviceInfoUtil.getVersionCodeFromSys(this.mContext)));
        map.put("clientVersionName", DeviceInfoUtil.getVersionNameFromSys(this.mContext));
        map.put("serviceType", String.valueOf(PackageTypeUtils.getPackageType(this.mContext)));
    }

    private void addDeviceParams(Map<String, String> map) {
        HwDeviceIdEx.UniqueId deviceIdInfo = new HwDeviceIdEx(this.mContext.getApplicationContext()).getUniqueId();
        map.put("deviceId", deviceIdInfo.id);
        map.put("deviceType", CommonUtils.getDeviceType());
        map.put("deviceIdType", String.valueOf(deviceIdInfo.type));
        map.put("phoneType", Build.MODEL);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("brand", Build.BRAND);
        map.put("locale", LocaleUtil.getLocale(this.mContext));
        map.put("srvNationalCode", AgreementStateManager.getInstance().getServiceCountry());
    }

    public boolean requestTabDetail(String uri, final BaseHttpRequest.RequestCallback<String> callback) {
        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            FastLogUtils.wF(TAG, "service not available on this country.");
            if (callback != null) {
                // The failure is handed to postTask rather than reported inside this call, and a
                // null callback skips it entirely.
                postTask(new Runnable() {
                    @Override
                    public final void run() {
                        GESTabDetailRequest.notifyServiceUnavailable(callback);
                    }
                });
            }
            // The method returns true here and on every other path, so the return value never
            // shows whether a request was sent.
            return true;
        }
        final Map<String, String> commonRequestParam = getCommonRequestParam();
        commonRequestParam.put("method", METHOD_GET_TAB_DETAIL);
        commonRequestParam.put("uri", uri);
        // Fixed page size: each request asks for at most 25 results.
        commonRequestParam.put("maxResults", "25");
        addClientParams(commonRequestParam);
        addDeviceParams(commonRequestParam);
        // A random UUID with its four hyphens removed, giving 32 hex characters.
        commonRequestParam.put("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
        // With no user provider, the request goes out without authorization or runMode.
        if (QuickGameSdk.getInstance().getUserProvider() == null) {
            FastLogUtils.wF(TAG, "tab detail request have null params");
            async(commonRequestParam, callback);
            return true;
        }
        // The request is sent whether or not an authorization could be obtained.
        QuickGameSdk.getInstance().getUserProvider().sendRequest(this.mContext, new BaseHttpRequest.AuthorizationCallback<String>() {
            @Override
            public void onFail(int errCode, String message) {
                // On authorization failure the same map is sent, again without authorization or
                // runMode.
                GESTabDetailRequest.this.async(commonRequestParam, callback);
                FastLogUtils.wF(GESTabDetailRequest.TAG, "getAuthorization onFail reason = " + message);
            }

            @Override
            public void onSuccess(String authorization) {
                // Both callbacks share the captured map, so these puts must come before async
                // reads it.
                commonRequestParam.put("authorization", authorization);
                String ageRange = AccountInfo.getInstance().getAgeRange();
                // An age range of "1" or "2" gives "4" (RUN_MODE_AGE_LIMITED), and anything else
                // gives "2" (RUN_MODE_DEFAULT), including null, since TextUtils.equals accepts
                // nulls. For example, "3" maps to "2".
                String runMode = TextUtils.equals(ageRange, "2") || TextUtils.equals(ageRange, "1") ? "4" : "2";
                commonRequestParam.put("runMode", runMode);
                GESTabDetailRequest.this.async(commonRequestParam, callback);
            }
        });
        return true;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET_TAB_DETAIL;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // A null response fails with sub-code -1; the other failures use -2 and -3.
        if (response == null) {
            FastLogUtils.eF(TAG, "response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String string = string(response.getBody());
            FastLogUtils.i(TAG, "ges tab detail response body = " + string);
            JSONObject parseObject = JSON.parseObject(string);
            // A body that parses to no object is reported as responseBodyNull, with sub-code -2.
            if (parseObject == null) {
                onFail(-1, -2, "responseBodyNull");
                return;
            }
            int intValue = parseObject.getIntValue("rtnCode");
            // Only rtnCode 0 counts as success, and the unparsed body string is what reaches
            // onSuccess.
            if (intValue == 0) {
                onSuccess(string);
                return;
            }
            FastLogUtils.eF(TAG, "ges tab detail fail rtnCode:" + intValue);
            onFail(-1, -3, "responseRtnCodeError");
        } catch (Exception e2) {
            FastLogUtils.e(TAG, "ges tab detail  meet Exception: " + e2.getMessage());
            onFail(-1, -2, "responseBodyParseError");
        }
    }
}
