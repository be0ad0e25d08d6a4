/*
 * Builds the operation report call "client.qgs.operReport" on top of AbstractGesHttpRequest and
 * turns its reply into success or failure. request fills the shared parameters with method, event
 * id, event type and appId, adding sign and extData only when they have content. It then asks the
 * launch config's update handler for an authorization value and starts the async call only once
 * that value has been added. parseResponseBody reads rtnCode from the JSON body and reports
 * through the inherited onSuccess and onFail.
 */
package com.huawei.quickgame.module.oper;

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
import com.tortetia.litegames.GameConfig;

import java.io.IOException;
import java.util.Map;

/**
 * OperReportReq
 * 游戏上报的http请求
 */
public class OperReportReq extends AbstractGesHttpRequest<String> {
    private static final String TAG = "OperReportReq";
    /**
     * The same value is returned by getMethod and also sent as an explicit "method" parameter.
     */
    private static final String METHOD = "client.qgs.operReport";

    // 事件类型，1: 登录鉴权，2: 应用退出，3: 应用起拉
    public static final String OPER_EVENT_TYPE_GAME_LOGIN = "1";
    public static final String OPER_EVENT_TYPE_EXIT = "2";
    public static final String OPER_EVENT_TYPE_START = "3";

    public OperReportReq(Context context) {
        super(context);
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // The second onFail argument sorts failures: -1 means a missing or unreadable response, -2
        // an empty or unparseable body, and -3 a nonzero rtnCode.
        if (response == null) {
            FastLogUtils.e(TAG, "response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String responseBody = string(response.getBody());
            FastLogUtils.i(TAG, "operReport response body = " + responseBody);
            JSONObject obj = JSON.parseObject(responseBody);
            // A null object here means fastjson produced nothing from the body text, for example
            // when that text is empty.
            if (obj == null) {
                onFail(-1, -2, "responseBodyNull");
                return;
            }

            // fastjson getIntValue gives 0 for a missing key, so a body of {} counts as success. A
            // body of {"rtnCode":1,"resultDesc":"x"} fails with "responseRtnCodeError：x".
            int resultCode = obj.getIntValue("rtnCode");
            if (resultCode == 0) {
                onSuccess("operReport success");
            } else {
                String resultDesc = obj.getString("resultDesc");
                onFail(-1, -3, "responseRtnCodeError：" + resultDesc);
            }
        } catch (IOException e) {
            FastLogUtils.e(TAG, "operReport meet IOException: " + e.getMessage());
            onFail(-1, -1, "responseReadError");
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "operReport meet JSONException: " + e.getMessage());
            onFail(-1, -2, "responseBodyParseError");
        }
    }

    /**
     * 游戏状态上报
     *
     * @param appId 应用Id
     * @param eventId 消息标识
     * @param eventType 事件类型：1：登录鉴权 2：应用退出 3：应用起拉
     * @param sign 签名串
     * @param extData 扩展数据
     * @param callBack 返回数据的处理回调
     * @return 是否发起了请求
     */
    public boolean request(String appId, String eventId, String eventType,
                        String sign, String extData, BaseHttpRequest.RequestCallback<String> callBack) {
        // sign and extData are added only when non-empty. A null or "" value therefore leaves the
        // key out, as in exit reports.
        Map<String, String> params = getCommonRequestParam();
        params.put("method", METHOD);
        params.put("eventId", eventId);
        params.put("eventType", eventType);
        params.put("appId", appId);
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        if (!TextUtils.isEmpty(extData)) {
            params.put("extData", extData);
        }

        // request returns false only when there is no launch config or no update handler. true
        // means the authorization step has started, not that the report was sent or accepted.
        GameConfig gameConfig = QuickGameLoader.getInstance().getLaunchConfig();
        if (gameConfig != null && gameConfig.getUpdateHandler() != null) {
            gameConfig.getUpdateHandler().sendRequestWithoutContext(new BaseHttpRequest.AuthorizationCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // params is captured by this callback and filled in after request has
                    // returned. The authorization value must be added before async sends the
                    // parameters.
                    params.put("authorization", s);
                    OperReportReq.this.async(params, callBack);
                }

                @Override
                public void onFail(int errorCode, String reason) {
                    FastLogUtils.e(TAG, "reason = " + reason);
                    // If authorization fails, callBack gets stage -1 directly and no HTTP call is
                    // made, even though request has already returned true.
                    callBack.onFail(-1, "getAuthorization fail");
                }
            });
        } else {
            FastLogUtils.e(TAG, "operReport request have null params");
            return false;
        }
        return true;
    }
}
