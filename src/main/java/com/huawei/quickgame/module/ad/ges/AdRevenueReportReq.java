/*
 * Reports one ad's revenue result to the server after first fetching an authorization token.
 * request fills the common parameters with the ad and app identifiers and checks that a launch
 * config with an update handler exists. It then asks that handler for authorization, and only when
 * the token arrives is it added to the parameters and the request sent through async. The base
 * class then feeds the response into parseResponseBody, which parses the body with fastjson and
 * turns rtnCode 0 into onSuccess and anything else into onFail.
 */
package com.huawei.quickgame.module.ad.ges;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.api.QuickGameLoader;
import com.huawei.quickgame.ges.AbstractGesHttpRequest;
import com.huawei.quickgame.ges.BaseHttpRequest;

import java.io.IOException;
import java.util.Map;

/**
 * report ad revenue data to server
 */
public class AdRevenueReportReq extends AbstractGesHttpRequest<String> {
    private static final String METHOD = "client.ad.channel.results";

    private static final String TAG = "AdRevenueReportReq";

    public AdRevenueReportReq(Context context) {
        super(context);
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    /**
     * Failures always use -1 as the HTTP code, with a local code of -1 for no readable response, -2 when
     * the body parses to nothing and -3 for a non-zero rtnCode.
     */
    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        if (response == null) {
            FastLogUtils.e(TAG, "response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String body = this.string(response.getBody());
            FastLogUtils.i(TAG, "game ad revenue report response body = " +  body);
            JSONObject object = JSON.parseObject(body);
            if (object == null) {
                onFail(-1, -2, "responseBodyNull");
                return;
            }
            // getIntValue yields 0 when rtnCode is missing, so a reply without rtnCode counts as a
            // success.
            if (object.getIntValue("rtnCode") == 0) {
                onSuccess("ad Revenue Report success");
            } else {
                onFail(-1, -3, "responseRtnCodeError");
            }
        } catch (IOException e) {
            // An IOException while reading the body is logged and reported as a failure.
            FastLogUtils.e(TAG, "game ad revenue report meet IOException: " + e.getMessage());
            onFail(-1, -1, "responseReadError");
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "game ad revenue report meet JSONException: " + e.getMessage());
            onFail(-1, -2, "responseBodyParseError");
        }
    }

    /**
     * request ad revenue report the server
     *
     * @param callBack callback
     * @param adId adId
     * @param adType adType
     * @param appId appId
     * @param requestId requestId
     * @param gepInfo gepInfo
     * @return return
     */
    public boolean request(BaseHttpRequest.RequestCallback<String> callBack, String adId, String adType, String appId,
        String requestId, String gepInfo) {
        Map<String, String> params = getCommonRequestParam();
        params.put("method", METHOD);
        params.put("adId", adId);
        params.put("adType", adType);
        params.put("appId", appId);
        params.put("requestId", requestId);
        // gepInfo is optional: null or empty values are left out of the request instead of being
        // sent blank.
        if (!TextUtils.isEmpty(gepInfo)) {
            params.put("gepInfo", gepInfo);
        }
        // The parameters are built before this check, so a missing launch config or update handler
        // returns false without sending anything and without calling the callback.
        if (QuickGameLoader.getInstance().getLaunchConfig() == null
            || QuickGameLoader.getInstance().getLaunchConfig().getUpdateHandler() == null) {
            FastLogUtils.e(TAG, "ad revenue request have null params");
            return false;
        }
        // The method returns true once the authorization request has been handed to the update
        // handler. The report itself goes out only from onSuccess below, so true does not mean the
        // report was sent.
        QuickGameLoader.getInstance().getLaunchConfig().getUpdateHandler().sendRequestWithoutContext(
            new BaseHttpRequest.AuthorizationCallback<String>() {
                @Override
                public void onSuccess(String authorization) {
                    // The token is added to the same params map captured from the enclosing
                    // method, so it goes out together with the ad fields built above.
                    params.put("authorization", authorization);
                    async(params, callBack);
                }

                @Override
                public void onFail(int code, String reason) {
                    FastLogUtils.e(TAG, "reason = " + reason);
                    // An authorization failure goes straight to the caller's callback with code
                    // -1. The handler's own code is dropped, and only its reason is logged.
                    callBack.onFail(-1, "getAuthorization fail");
                }
            });
        return true;
    }
}
