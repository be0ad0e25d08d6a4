/*
 * Builds and parses the app-permission-config request, which decides whether the game needs user
 * info. request() first asks the launch config's update handler for an authorization. Only after
 * that succeeds does it add the authorization to the params and send them asynchronously with
 * async(). parseResponseBody then checks rtnCode, reports to the caller's callback, and stores the
 * isNeedUserInfo flag in GameLoginOptionManager. Every early-exit path in request() calls
 * clearCountDownLatch on that manager.
 */
package com.huawei.quickgame.module.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.api.QuickGameLoader;
import com.huawei.quickgame.ges.AbstractGesHttpRequest;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.GameLoginOptionManager;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Request app permconf from service
 *
 */
public class AppPermConfReq extends AbstractGesHttpRequest<String> {
    private static final String TAG = "AppPermConfReq";
    /**
     * Method for requesting app permconf.
     */
    public static final String METHOD = "client.gs.apppermconf.getAppPermConf";

    /**
     * Constructor to invoke the constructor of the parent class.
     *
     * @param context context
     */
    public AppPermConfReq(Context context) {
        super(context);
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    /**
     * Parse the server return response.
     *
     * @param response Server returns response.
     */
    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // The second onFail argument tells the stages apart: -1 for no response, -2 for an
        // unparsable or empty body, -3 for a non-zero rtnCode and -4 for a read error.
        if (response == null) {
            FastLogUtils.e(TAG, "response null");
            onFail(-1, -1, "responseNull");
            return;
        }

        try {
            String response_body = string(response.getBody());
            FastLogUtils.i(TAG, "game app permconf response body = " + response_body);
            // fastjson's parseObject returns null for an empty body, which is caught by the null
            // check below.
            JSONObject object = JSON.parseObject(response_body);
            if (object == null) {
                onFail(-1, -2, "responseBodyNull");
                return;
            }
            int rtnCode = object.getIntValue("rtnCode");
            if (rtnCode == 0) {
                // The caller's success callback fires before the flag below is stored, so code in
                // that callback cannot rely on setIsNeedUserInfo having run yet.
                onSuccess("app permconf request success");
                boolean[] needUserInfo = new boolean[1];
                try {
                    // getIntValue yields 0 when the key is absent, so only an explicit value of 1
                    // sets true. A missing key, any other number or a JSONException all leave the
                    // default false.
                    needUserInfo[0] = (object.getIntValue("isNeedUserInfo")) == 1 ? true : false;
                } catch (JSONException e) {
                    FastLogUtils.e(TAG, "isNeedUserInfo meet JSONException: " + e.getMessage());
                }
                GameLoginOptionManager.getInstance().setIsNeedUserInfo(needUserInfo[0]);
            } else {
                onFail(-1, -3, "responseRtnCodeError");
            }
        } catch (IOException e) {
            onFail(-1, -4, "IOException");
            FastLogUtils.e(TAG, "isNeedUserInfo meet IOException: " + e.getMessage());
        }
    }

    /**
     * request app permconf.
     *
     * @param callback     Request callback
     * @param appId     app id
     */
    public boolean request(BaseHttpRequest.RequestCallback<String> callback, final String appId) {
        // Each request gets a fresh random requestId, and the method name is sent both as a param
        // and through getMethod().
        final Map<String, String> params = getCommonRequestParam();
        params.put("method", METHOD);
        params.put("appId", appId);
        params.put("requestId", UUID.randomUUID().toString());
        // Without a launch config or update handler no authorization can be fetched. In that case
        // nothing is sent and the method returns false.
        if (QuickGameLoader.getInstance().getLaunchConfig() == null
                || QuickGameLoader.getInstance().getLaunchConfig().getUpdateHandler() == null) {
            GameLoginOptionManager.getInstance().clearCountDownLatch();
            FastLogUtils.e(TAG, "app permconf request have null params");
            return false;
        }
        // fetch the authorization first, then send the request with it
        QuickGameLoader.getInstance().getLaunchConfig().getUpdateHandler().sendRequestWithoutContext(
                new BaseHttpRequest.AuthorizationCallback<String>() {
            @Override
            public void onSuccess(String authorization) {
                // params is captured by the callback and mutated here, so the authorization is
                // added only once the handler delivers it.
                params.put("authorization", authorization);
                AppPermConfReq.this.async(params, callback);
            }

            @Override
            public void onFail(int errorCode,String reason) {
                FastLogUtils.e(TAG, "reason = " + reason);
                // On authorization failure the caller's callback is never invoked; only the latch
                // is cleared.
                GameLoginOptionManager.getInstance().clearCountDownLatch();
            }
        });
        // true only means the authorization fetch was started, not that the permconf request
        // succeeded.
        return true;
    }
}
