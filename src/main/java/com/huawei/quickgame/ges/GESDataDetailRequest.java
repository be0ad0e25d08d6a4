/*
 * Fetches data details for a URI. getDataDetail builds a parameter map, optionally obtains an
 * authorization value from the user provider, and sends the map through the base class's async
 * flow. The reply is parsed as JSON, and its raw text is delivered on success; other outcomes are
 * mapped to negative return codes.
 */
package com.huawei.quickgame.ges;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.tortetia.litegames.AgreementUtil;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.tortetia.litegames.EmuiVersionUtil;
import com.tortetia.litegames.PackageTypeUtils;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询ges详情
 */
public class GESDataDetailRequest extends AbstractGesHttpRequest<String> {

    public GESDataDetailRequest(Context context) {
        super(context);
    }

    /**
     * Serialises the host package, version code, version name and package type into a JSON string;
     * on a JSON error, the fields added so far are kept.
     */
    private String getClientInfo() {
        JSONObject clientInfo = new JSONObject();
        try {
            clientInfo.put("clientPackage", mContext.getPackageName());
            clientInfo.put("clientVersionCode", DeviceInfoUtil.getVersionCodeFromSys(mContext));
            clientInfo.put("clientVersionName", DeviceInfoUtil.getVersionNameFromSys(mContext));
            clientInfo.put("serviceType", PackageTypeUtils.getPackageType(mContext));
        } catch (JSONException exp) {
            FastLogUtils.eF("GESDataDetailRequest", "getClientInfo  JSONException：" + exp.getMessage());
        }
        return clientInfo.toString();
    }

    /**
     * locale and language carry the same locale value, and countryCode and srvNationalCode both
     * carry the agreement country.
     */
    private String getDeviceInfo() {
        HwDeviceIdEx hwDeviceIdEx = new HwDeviceIdEx(mContext.getApplicationContext());
        HwDeviceIdEx.UniqueId tmp = hwDeviceIdEx.getUniqueId();
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("brand", Build.BRAND);
            deviceInfo.put("deviceId", tmp.id);
            deviceInfo.put("deviceIdType", tmp.type);
            deviceInfo.put("phoneType", Build.MODEL);
            deviceInfo.put("emuiVersion", EmuiVersionUtil.getInstance().getApiLevel());
            AgreementUtil agreementUtil = AgreementUtil.instance;
            deviceInfo.put("countryCode", agreementUtil.getCountry());
            deviceInfo.put("locale", DeviceUtils.getLocale(mContext));
            deviceInfo.put("language", DeviceUtils.getLocale(mContext));
            deviceInfo.put("srvNationalCode", agreementUtil.getCountry());

        } catch (JSONException exp) {
            FastLogUtils.eF("GESDataDetailRequest", "getDeviceInfo  JSONException：" + exp.getMessage());
        }
        return deviceInfo.toString();
    }

    /**
     * The request ID is a random UUID with its dashes removed, giving 32 hex characters. The
     * authorization step only adds a field: with no user provider, or if the provider fails, the
     * request is still sent without it. Returns true in every path, and the send may happen later
     * on the provider's callback thread.
     */
    public boolean getDataDetail(String uri, RequestCallback<String> requestCallback) {
        final Map<String, String> params = getCommonRequestParam();
        params.put("method", getMethod());
        params.put("uri", uri);
        params.put("size", "50");
        params.put("clientInfo", getClientInfo());
        params.put("deviceInfo", getDeviceInfo());
        params.put("requestId", UUID.randomUUID().toString().replaceAll("-", ""));

        if (QuickGameSdk.getInstance().getUserProvider() == null) {
            FastLogUtils.wF("GESDataDetailRequest", "data detail request have null params");
            async(params, requestCallback);
            return true;
        }

        QuickGameSdk.getInstance().getUserProvider().sendRequest(mContext, new AuthorizationCallback<String>() {
            @Override
            public void onSuccess(String authorization) {
                // params is shared with the outer method and gets this entry before async encodes
                // a copy.
                params.put("authorization", authorization);
                async(params, requestCallback);
            }

            @Override
            public void onFail(int errCode, String message) {
                async(params, requestCallback);
                FastLogUtils.wF("GESDataDetailRequest", "getAuthorization onFail reason = " + message);
            }
        });

        return true;
    }

    @Override
    protected String getMethod() {
        return "client.gs.getDataDetail";
    }

    /**
     * Return codes: -1 for a null response or a read failure, -2 for an unparsable or null JSON
     * body, and -3 for a non-zero rtnCode. fastjson's getIntValue yields 0 for a missing rtnCode,
     * so a JSON object without that field counts as success. The HTTP code passed to onFail is
     * always -1.
     */
    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        if (response == null) {
            FastLogUtils.eF("GESDataDetailRequest", "response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            ResponseBody body = response.getBody();
            String result = string(body);
            FastLogUtils.i("GESDataDetailRequest", "ges data detail response body = " + result);
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject == null) {
                onFail(-1, -2, "responseBodyNull");
                return;
            }
            int rtnCode = jsonObject.getIntValue("rtnCode");
            if (rtnCode == RESP_SUC) {
                onSuccess(result);
            } else {
                FastLogUtils.eF("GESDataDetailRequest", "ges data detail fail rtcCode:" + rtnCode);
                onFail(-1, -3, "responseRtnCodeError");
            }

        } catch (IOException exp) {
            FastLogUtils.e("GESDataDetailRequest", "ges data detail  meet IOException: " + exp.getMessage());
            onFail(-1, -1, "IOException");
        } catch (com.alibaba.fastjson.JSONException exp) {
            FastLogUtils.e("GESDataDetailRequest", "ges data detail  meet JSONException: " + exp.getMessage());
            onFail(-1, -2, "responseBodyParseError");
        }
    }
}
