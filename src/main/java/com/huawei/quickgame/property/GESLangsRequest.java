/*
 * Requests localized text for two fixed resource uris and passes the raw reply to a callback.
 * request sends the method name, the serialized uri list, a lang value from
 * VersionInfoManager.getVersionInfo and the client version. Before sending, it asks the user
 * provider for an authorization. parseResponseBody then calls onSuccess with the body text when
 * rtnCode is 0, and onFail with a sub-code otherwise.
 */
package com.huawei.quickgame.property;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.ges.AbstractGesHttpRequest;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.tortetia.litegames.VersionInfoManager;
import com.huawei.quickgame.api.QuickGameSdk;

import java.util.Map;

import org.json.JSONArray;

public class GESLangsRequest extends AbstractGesHttpRequest<String> {

    private static final String TAG = "GESLangsRequest";

    public static final String getLangsMethod = "client.gs.getLangs";

    public static final String shareContentUri = "oversea_minigame_award_sharecontent";

    public static final String stringsUri = "mge_strings_uri";

    /**
     * Filled once at class load, this list serializes to
     * ["oversea_minigame_award_sharecontent","mge_strings_uri"] in request.
     */
    private static final JSONArray uris = new JSONArray();

    private static final int errorParamsNull = -4;

    static {
        uris.put(shareContentUri);
        uris.put(stringsUri);
    }

    public GESLangsRequest(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected String getMethod() {
        return getLangsMethod;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // Failure sub-codes are -1 for no response, -2 for a null or unparsable body and -3 for a
        // non-zero rtnCode, and the first argument is always -1.
        if (response == null) {
            FastLogUtils.eF(TAG, "get langs response null");
            onFail(-1, -1, "responseNull");
            return;
        }

        try {
            String body = string(response.getBody());
            FastLogUtils.i(TAG, "get langs response body = " + body);
            JSONObject jsonObject = JSON.parseObject(body);
            if (jsonObject == null) {
                onFail(-1, -2, "responseBodyNull");
            } else {
                // A body without rtnCode reads as 0 here and is passed on as success.
                int rtnCode = jsonObject.getIntValue("rtnCode");
                switch (rtnCode) {
                    case 0:
                        onSuccess(body);
                        break;
                    default:
                        FastLogUtils.eF(TAG, "get langs fail rtcCode:" + rtnCode);
                        onFail(-1, -3, "responseRtnCodeError");
                        break;
                }
            }
        } catch (Exception e) {
            // Parse errors share sub-code -2 with a null parse result, so a callback cannot tell
            // the two apart by code.
            FastLogUtils.eF(TAG, "get langs  meet Exception: " + e.getMessage());
            onFail(-1, -2, "responseBodyParseError");
        }
    }

    public void request(BaseHttpRequest.RequestCallback<String> callback) {
        // The authorization entry is added to this map later, inside the sendRequest callback.
        Map params = getCommonRequestParam();
        params.put("method", getLangsMethod);
        params.put("uris", uris.toString());
        params.put("lang", VersionInfoManager.getVersionInfo());
        params.put("clientVersion", VersionInfoManager.getVersionName(ApplicationWrapper.getInstance().getContext()));
        // With no user provider the call stops here, and a non-null callback receives
        // errorParamsNull through postTask.
        if (QuickGameSdk.getInstance().getUserProvider() == null) {
            FastLogUtils.wF(TAG, "data detail request have null params");
            if (callback != null) {
                postTask(() -> GESLangsRequest.notifyParamsMissing(callback));
            }
            return;
        }
        // The request is sent whether or not the authorization could be fetched
        QuickGameSdk.getInstance().getUserProvider().sendRequest(mContext, new BaseHttpRequest.AuthorizationCallback<String>() {
            @Override
            public void onSuccess(String authorization) {
                // Only this branch adds the authorization, and the failure branch sends the same
                // map without it.
                params.put("authorization", authorization);
                async(params, callback);
            }

            @Override
            public void onFail(int errorCode, String reason) {
                FastLogUtils.iF(TAG, "getAuthorization onFail reason = " + reason);
                async(params, callback);
            }
        });
    }

    private static void notifyParamsMissing(BaseHttpRequest.RequestCallback response) {
        // Reports the missing-provider case with code -4 and a fixed message.
        response.onFail(errorParamsNull, "getGesParams is null.");
    }
}
