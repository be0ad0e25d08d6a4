/*
 * Asks the game service to consume the user's ad-free entitlement and reports the resulting
 * consume status as a string. A call to request first checks the service country and the loader's
 * launch configuration, then fetches an authorization value and passes the parameters to async.
 * The callback given to request is kept in a field, so the later parseResponseBody can deliver
 * onSuccess or onFail to it. Each failure path reports CODE_EXCEPTION or the server's rtnCode.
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
import java.util.UUID;

/**
 * 消耗广告免费权益请求类
 */
public class ConsumeAdFreeRequest extends AbstractGesHttpRequest<String> {

    /**
     * method name
     */
    private static final String METHOD = "client.gs.consumeAdFree";

    /**
     * 校验异常码
     */
    public static final int CODE_EXCEPTION = -1;

    private static final String TAG = "ConsumeAdFreeRequest";

    /**
     * Set by request and read by parseResponseBody, so one instance only ever answers the callback
     * of its most recent request; it stays null until request gets past the country check.
     */
    BaseHttpRequest.RequestCallback<String> mConsumeCallBack;

    public ConsumeAdFreeRequest(Context context) {
        super(context);
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // If no request has stored a callback there is nobody to notify, so the response is only
        // logged and dropped.
        if (mConsumeCallBack == null) {
            FastLogUtils.eF(TAG, "consumeAdFree mCallBack null");
            return;
        }

        if (response == null) {
            FastLogUtils.eF(TAG, "consumeAdFree response null");
            mConsumeCallBack.onFail(CODE_EXCEPTION, "response null");
            return;
        }
        try {
            String responseBody = string(response.getBody());
            FastLogUtils.iF(TAG, "consumeAdFree response body = " + responseBody);
            JSONObject responseJson = JSON.parseObject(responseBody);
            if (responseJson != null) {
                // fastjson's getIntValue yields 0 for a missing key, so a body without rtnCode
                // takes the success branch and then depends on the data object.
                int rtnCode = responseJson.getIntValue("rtnCode");
                if (rtnCode == 0) {
                    JSONObject dataJsonObject = responseJson.getJSONObject("data");
                    if (dataJsonObject == null) {
                        mConsumeCallBack.onFail(rtnCode, "response data null");
                        return;
                    }
                    // If consumeStatus is absent, unboxing the null Integer in Integer.toString
                    // throws NullPointerException, which the catch below turns into
                    // onFail(CODE_EXCEPTION, "response exception").
                    Integer consumeStatus = dataJsonObject.getInteger("consumeStatus");
                    mConsumeCallBack.onSuccess(Integer.toString(consumeStatus));
                } else {
                    mConsumeCallBack.onFail(rtnCode, "rtnCode not success");
                }
            } else {
                mConsumeCallBack.onFail(CODE_EXCEPTION, "response body null");
            }
        } catch (Exception except) {
            FastLogUtils.eF(TAG, "consumeAdFree exception: " + except);
            mConsumeCallBack.onFail(CODE_EXCEPTION, "response exception");
        }
    }

    /**
     * 消耗广告免费权益请求发起
     *
     * @param callBack 消耗是否成功的回调
     * @return 是否请求成功
     */
    public boolean request(final BaseHttpRequest.RequestCallback<String> callBack) {
        // Outside that service country the callback fails at once, on the caller's thread, and
        // nothing is sent.
        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            FastLogUtils.wF(TAG, "consumeAdFree service not available on this country.");
            callBack.onFail(CODE_EXCEPTION, "service not available on this country");
            return false;
        }

        mConsumeCallBack = callBack;
        long currentTime = System.currentTimeMillis();
        // The UUID's 32 hex digits without dashes are followed by the millisecond clock, so an id
        // is 32 hex characters plus the decimal timestamp digits.
        String requestId = UUID.randomUUID().toString().replaceAll("-", "") + currentTime;
        final Map params = getCommonRequestParam();
        params.put("method", METHOD);
        params.put("requestId", requestId);

        if (QuickGameLoader.getInstance().getLaunchConfig() != null
            && QuickGameLoader.getInstance().getLaunchConfig().getUpdateHandler() != null) {
            // The request is sent only from the authorization callback, because the authorization
            // parameter must be in the map before async runs; if authorization fails, the callback
            // gets CODE_EXCEPTION rather than the original error code.
            QuickGameLoader.getInstance().getLaunchConfig().getUpdateHandler()
                .sendRequestWithoutContext(new BaseHttpRequest.AuthorizationCallback<String>() {
                    @Override
                    public void onSuccess(String openId) {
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
            FastLogUtils.eF(TAG, "consumeAdFree have null params");
            callBack.onFail(CODE_EXCEPTION, "null params");
            return false;
        }
        // True only means the authorization step was started; the result of the consume itself
        // arrives through the callback.
        return true;
    }
}
