/*
 * Asks the gateway method client.hms.gs.getGameAuthSign for a player's auth signature. The
 * constructor reads the app id from the given client info, packs it with the player id into the
 * extraBody string and keeps idType. request() sends both with the method name and a fresh request
 * id after JGWRequest.createRequestData has seen the map. parseResponseBody maps the reply to a
 * GetGameAuthSignResponseBean or a failure code for the callback.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

import com.alibaba.fastjson.JSON;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取游戏授权签名请求bean
 *
 */
public class GetGameAuthSignRequestBean extends AbstractJGWHttpRequest<GetGameAuthSignResponseBean> {
    private static final String TAG = "GetGameAuthSignRequestBean";
    public static final String METHOD = "client.hms.gs.getGameAuthSign";
    private static final String PLAYER_ID_KEY = "playerId";
    private static final String APP_ID_KEY = "appId";

    private String extraBody;
    private Integer idType;

    /**
     * cpClientInfo must not be null, since its app id is read here; only the app id is kept, so
     * the client info later passed to request() can differ.
     */
    public GetGameAuthSignRequestBean(String playerId, CpClientInfo cpClientInfo, Integer idType) {
        super(ApplicationWrapper.getInstance().getContext());
        this.extraBody = createExtraBody(cpClientInfo.getAppId(), playerId);
        this.idType = idType;
    }

    /**
     * For playerId p1 and appId a1 the result is json={"playerId":"p1","appId":"a1"}; a null value
     * leaves its key out, and after a JSONException the text holds whatever was put before it.
     */
    private String createExtraBody(String appId, String playerId) {
        JSONObject extraBody = new JSONObject();
        try {
            extraBody.put(PLAYER_ID_KEY,playerId);
            extraBody.put(APP_ID_KEY,appId);
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "create extra body meet JSONException.");
        }
        return "json=" + extraBody.toString();
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        if (response == null) {
            FastLogUtils.iF(TAG, TAG + " response null");
            onFail(-1, -1, "responseNull");
            return;
        }
        try {
            String responseResult = string(response.getBody());
            FastLogUtils.iF(TAG, TAG + " response: " + responseResult);
            GetGameAuthSignResponseBean entityBean = JSON.parseObject(responseResult, GetGameAuthSignResponseBean.class);
            // A null parse result fails with -2, a thrown error with -1, and a missing response
            // with -1 and -1.
            if (entityBean == null) {
                FastLogUtils.iF(TAG, TAG + " parse response to Object is null.");
                onFail(response.getCode(), -2, TAG +  " parse response to Object is null.");
                return;
            }
            onSuccess(entityBean);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, TAG + " parse response exception:" + e);
            onFail(response.getCode(), -1, TAG + e.getMessage());
        }
    }

    public void request(CpClientInfo cpClientInfo, RequestCallback<GetGameAuthSignResponseBean> mCallBack) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("method", METHOD);
        // A null idType is sent as the text "null", since String.valueOf receives it as an Object.
        infoMap.put("idType", String.valueOf(idType));
        infoMap.put("extraBody", extraBody);
        infoMap.put("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
        JGWRequest.createRequestData(cpClientInfo, infoMap);
        FastLogUtils.iF(TAG, TAG + " params:" + JSON.toJSONString(infoMap));
        async(infoMap, mCallBack);
    }
}
