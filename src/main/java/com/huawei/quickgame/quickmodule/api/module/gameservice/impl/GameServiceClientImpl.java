/*
 * Implements GameServiceClient by handing each call to a newly created request or manager object,
 * so nothing is kept between calls. Only init does work of its own: it turns the InitParams caller
 * info into JSON for InitJosRequest.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import com.huawei.quickgame.quickmodule.api.module.gameservice.api.GameServiceClient;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.InitParams;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.init.InitJosRequest;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay.PayManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay.bean.JointPayParams;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.player.GetCachePlayerIdRequest;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.player.GetCurrentPlayerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServiceClientImpl implements GameServiceClient {

    private static final String TAG = "GameServiceClientImpl";

    @Override
    public String getCachePlayerId(String packageName) {
        return new GetCachePlayerIdRequest().onRequest(packageName);
    }

    @Override
    public void getCurrentPlayer(String packageName, String appId, final AccountCallBack.LoginCallBack loginCallBack) {
        new GetCurrentPlayerRequest().onRequest(packageName, appId, loginCallBack);
    }

    @Override
    public void init(InitParams initParams) {
        JSONObject jsonObject = new JSONObject();
        try {
            // initParams must be non-null; a NullPointerException here is not caught, because the
            // catch covers only JSONException.
            InitParams.CallerInfo callerInfo = initParams.getCallerInfo();
            if (callerInfo != null) {
                // Builds {"callerInfo":{"thirdId":…,"gepInfo":…}}. A missing CallerInfo is not an
                // error, and the request is still sent as "{}".
                JSONObject callerInfoJson = new JSONObject().put("thirdId",
                        callerInfo.getThirdId()).put("gepInfo", callerInfo.getGepInfo());
                jsonObject.put("callerInfo", callerInfoJson);
            }
        } catch (JSONException e) {
            FastLogUtils.wF(TAG, "build request meet JSONException.");
            // On a JSON build failure init returns without sending anything, so InitJosRequest
            // never runs for this call.
            return;
        }
        new InitJosRequest().onRequest(jsonObject.toString());
    }

    @Override
    public void prePurchase(JointPayParams payParams, final PayManager.OnPrePurchaseCallback payCallback) {
        // A fresh PayManager per call means the pre-purchase outcome reaches the caller only
        // through payCallback.
        new PayManager().prePurchase(payParams, payCallback);
    }
}
