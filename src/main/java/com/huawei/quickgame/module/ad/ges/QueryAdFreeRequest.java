/*
 * Queries the game service for the user's ad-free entitlement and hands the response's data object
 * on as a JSON string. request checks the service country and launch configuration, gets an
 * authorization value, and only then calls async with the shared request parameters.
 * parseResponseBody checks the body in order (response present, JSON parsed, rtnCode zero, data
 * present) and reports through the inherited onSuccess and onFail, which take the HTTP code as
 * well as a result code.
 */
package com.huawei.quickgame.module.ad.ges;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.ges.AbstractGesHttpRequest;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.api.QuickGameLoader;

import java.util.Map;

/**
 * 查询广告权益状态请求
 */
public class QueryAdFreeRequest extends AbstractGesHttpRequest<String> {

    /**
     * method name
     */
    private static final String METHOD = "client.gs.queryAdFree";
    private static final String TAG = "QueryAdFreeRequest";

    /**
     * 校验异常码
     */
    public static final int CODE_EXCEPTION = -1;

    /**
     * 查询广告权益请求构造函数
     *
     * @param context 请求的上下文
     */
    public QueryAdFreeRequest(Context context) {
        super(context);
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        if (response == null) {
            FastLogUtils.eF(TAG, "queryAdFree response null");
            // There is no response to read an HTTP code from, so CODE_EXCEPTION fills both code
            // arguments.
            onFail(CODE_EXCEPTION, CODE_EXCEPTION, "response null");
            return;
        }
        try {
            String responseBody = string(response.getBody());
            FastLogUtils.iF(TAG, "queryAdFree response body = " + responseBody);
            JSONObject responseJson = JSON.parseObject(responseBody);
            if (responseJson != null) {
                // A missing rtnCode reads as 0 through fastjson's getIntValue and so counts as
                // success.
                int rtnCode = responseJson.getIntValue("rtnCode");
                if (rtnCode == 0) {
                    JSONObject dataJson = responseJson.getJSONObject("data");
                    if (dataJson == null) {
                        onFail(response.getCode(), rtnCode, "response data null");
                        return;
                    }
                    // The whole data object is serialized back to text, leaving its fields for the
                    // callback to parse.
                    onSuccess(dataJson.toString());
                } else {
                    onFail(response.getCode(), rtnCode, "rtnCode not success");
                }
            } else {
                onFail(response.getCode(), CODE_EXCEPTION, "response body null");
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "queryAdFree except: " + e);
            // The response exists here, so its HTTP code is still reported alongside
            // CODE_EXCEPTION.
            onFail(response.getCode(), CODE_EXCEPTION, "response exception");
        }
    }

    /**
     * 查询广告权益请求发起
     *
     * @param callBack 查询广告权益的回调
     * @return 查询广告免费权益状态请求是否发起成功
     */
    public boolean request(BaseHttpRequest.RequestCallback<String> callBack) {
        // The callback is told of the failure before false is returned, so callers get both
        // signals.
        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            FastLogUtils.wF(TAG, "queryAdFree service not available on this country.");
            callBack.onFail(CODE_EXCEPTION, "service not available on this country");
            return false;
        }

        final Map params = getCommonRequestParam();
        params.put("method", METHOD);
        // Both the launch configuration and its update handler must be present; without them the
        // callback fails at once with "null params".
        if (QuickGameLoader.getInstance().getLaunchConfig() != null
            && QuickGameLoader.getInstance().getLaunchConfig().getUpdateHandler() != null) {
            QuickGameLoader.getInstance().getLaunchConfig().getUpdateHandler()
                .sendRequestWithoutContext(new BaseHttpRequest.AuthorizationCallback<String>() {
                    @Override
                    public void onSuccess(String openId) {
                        // The authorization value goes into the same map that was built before the
                        // asynchronous step, and the request is only sent after it has been added.
                        params.put("authorization", openId);
                        async(params, callBack);
                    }

                    @Override
                    public void onFail(final int errorCode, final String errorReason) {
                        FastLogUtils.eF(TAG, "code = " + errorCode + "reason = " + errorReason);
                        callBack.onFail(CODE_EXCEPTION, "getAuthorization fail");
                    }
                });
        } else {
            FastLogUtils.eF(TAG, "queryAdFree have null params");
            callBack.onFail(CODE_EXCEPTION, "null params");
            return false;
        }
        // True means only that the authorization step started; the query result comes later
        // through the callback.
        return true;
    }
}
