/*
 * Fetches the ad policy for the current mini game and passes it on as a JSON string. request sends
 * only the common parameters and the method name through async. parseResponseBody then reads
 * rtnCode, and on 0 it hands the adPolicy object, serialized back to text, to onSuccess. A
 * non-zero rtnCode is passed to onFail as is, and any exception while reading or parsing becomes
 * CODE_EXCEPTION with the exception message.
 */
package com.huawei.quickgame.module.ad.ges;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.ges.AbstractGesHttpRequest;
import com.huawei.quickgame.ges.BaseHttpRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取小游戏对应的广告走量策略
 */
public class AdSettingRequest extends AbstractGesHttpRequest<String> {
    private static final String TAG = "AdSettingRequest";
    private static final String METHOD = "client.gs.app.getAdPolicy";
    private static final String KEY_RTN_CODE = "rtnCode";
    private static final String KEY_AD_POLICY = "adPolicy";
    private static final int CODE_EXCEPTION = -1;
    private static final int CODE_RESPONSE_BODY_NULL = -2;
    private static final int CODE_AD_POLICY_NULL = -3;

    /**
     * 构造函数
     *
     * @param context context
     */
    public AdSettingRequest(Context context) {
        super(context);
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // A null response only logs and returns, so no callback method is invoked.
        if (response == null) {
            FastLogUtils.e(TAG, "response null");
            return;
        }

        try {
            String body = this.string(response.getBody());
            JSONObject jsonObject = new JSONObject(body);
            int rtnCode = jsonObject.getInt(KEY_RTN_CODE);

            if (rtnCode == 0) {
                // A missing or non-object adPolicy makes getJSONObject throw, and that case is
                // reported through the catch as CODE_EXCEPTION.
                JSONObject resultJSO = jsonObject.getJSONObject(KEY_AD_POLICY);
                if (resultJSO != null) {
                    // The policy is delivered as its JSON text, so callers parse it themselves.
                    onSuccess(resultJSO.toString());
                } else {
                    FastLogUtils.e(TAG, "parseBody rpkInfo in null ");
                    onFail(response.getCode(), CODE_AD_POLICY_NULL, "parseBody rpkInfo in null");
                }
            } else {
                onFail(response.getCode(), rtnCode, "rtnCodeError");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "parseBody Exception");
            onFail(response.getCode(), CODE_EXCEPTION, e.getMessage());
        }
    }

    /**
     * 发起获取广告走量策略请求
     *
     * @param requestCallback 请求回调
     */
    public void request(BaseHttpRequest.RequestCallback<String> requestCallback) {
        Map<String, String> params = getCommonRequestParam();
        params.put("method", METHOD);
        async(params, requestCallback);
    }
}
