/*
 * Asks the GES service for the storage space of an app, only when the service country is China.
 * request starts from the common parameters, adds the method and appId, and needs a user provider
 * to get an authorization token before sending asynchronously. Unlike the H5 page query, a missing
 * provider or a failed authorization never sends; both report -4. parseResponseBody maps the reply
 * to onSuccess with the raw body or to onFail.
 */
package com.huawei.quickgame.ges;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.api.QuickGameSdk;

import java.util.Map;

public class GESQuerySpaceRequest extends AbstractGesHttpRequest<String> {
    private static final String tag = "GESQuerySpaceRequest";
    private static final String spaceMethod = "client.gs.queryStorageSpace";
    private static final int paramsNullCode = -4;
    private static final int notAvailableCode = -5;

    public GESQuerySpaceRequest(Context context) {
        super(context);
    }

    private static void notifyParamsNull(RequestCallback<String> featureListener) {
        featureListener.onFail(paramsNullCode, "getGesParams is null.");
    }

    private static void notifyNotInService(RequestCallback<String> featureListener) {
        featureListener.onFail(notAvailableCode, "service not available on this country.");
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // Codes are -1 for a null response, -2 for a body that parses to null or throws, and -3
        // for a nonzero rtnCode. A reply without rtnCode reads as 0 and is treated as success.
        if (response == null) {
            FastLogUtils.eF(tag, "response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String responseBody = string(response.getBody());
            FastLogUtils.i(tag, "queryStorageSpace response body = " + responseBody);
            JSONObject responseObject = JSON.parseObject(responseBody);
            if (responseObject == null) {
                onFail(-1, -2, "responseBodyNull");
                return;
            }
            int rtnCode = responseObject.getIntValue("rtnCode");
            if (rtnCode == 0) {
                onSuccess(responseBody);
            } else {
                FastLogUtils.eF(tag, "ges tab detail fail rtnCode:" + rtnCode);
                onFail(-1, -3, "responseRtnCodeError");
            }
        } catch (Exception e) {
            FastLogUtils.e(tag, "ges tab detail  meet Exception: " + e.getMessage());
            onFail(-1, -2, "responseBodyParseError");
        }
    }


    public void request(String appId, RequestCallback<String> callback) {
        // Outside China the callback gets -5 and no parameters are built.
        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            FastLogUtils.wF(tag, "service not available on this country.");
            if (callback != null) {
                postTask(() -> notifyNotInService(callback));
            }
            return;
        }
        final Map<String, String> params = getCommonRequestParam();
        params.put("method", spaceMethod);
        params.put("appId", appId);

        // Without a provider there is no token, so the request is dropped and -4 is posted.
        if (QuickGameSdk.getInstance().getUserProvider() == null) {
            FastLogUtils.wF(tag, "data detail request have null params");
            if (callback != null) {
                postTask(() -> notifyParamsNull(callback));
            }
            return;
        }

        QuickGameSdk.getInstance().getUserProvider().sendRequest(mContext, new AuthorizationCallback<String>() {
            @Override
            public void onSuccess(String authorization) {
                // The token goes into the same map built above, right before sending.
                params.put("authorization", authorization);
                GESQuerySpaceRequest.this.async(params, callback);
            }

            @Override
            public void onFail(int retCode, String runReason) {
                // A failed token fetch reports -4 with the reason in the message; with a null
                // callback only the warning is logged.
                if (callback != null) {
                    RequestCallback<String> failCallback = callback;
                    GESQuerySpaceRequest.this.postTask(() -> failCallback.onFail(paramsNullCode, "getAuthorization onFail " + runReason));
                }
                FastLogUtils.wF(tag, "getAuthorization onFail reason = " + runReason);
            }
        });
    }

    /**
     * Matches the method parameter set in request.
     */
    @Override
    protected String getMethod() {
        return spaceMethod;
    }
}
