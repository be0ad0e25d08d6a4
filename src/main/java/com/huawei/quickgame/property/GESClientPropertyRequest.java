/*
 * Fetches a fixed set of client configuration entries from a remote service and passes the raw
 * reply to a callback. request starts from the inherited common parameters and adds the method
 * name, the serialized key list, the client version and an ad-free-right query flag. It then asks
 * the user provider for an authorization and calls the inherited async in both outcomes.
 * parseResponseBody later turns the reply into onSuccess with the body text, or into onFail with a
 * sub-code. The static key list is filled once when the class loads and is shared by every
 * instance.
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

public class GESClientPropertyRequest extends AbstractGesHttpRequest<String> {

    private static final String TAG = "GESClientPropertyRequest";

    public static final String livewindowConfigKey = "game.mge.livewindow.config";

    public static final String mglaunchConfigKey = "game.mge.mglaunch.config";

    public static final String aglaunchConfigKey = "game.mge.aglaunch.config";

    public static final String adCountdownTimeConfigKey = "game.mge.adcountdowntime.config";

    public static final String awardPolicyKey = "game.mge.awardpolicy";

    public static final String adFreeLivewindowConfigKey = "game.mge.adfree.livewindow.config";

    public static final String coverConfigKey = "game.mge.cover.config";

    public static final String autoAddShortcutConfigKey = "game.mge.autoaddshortcut.config";

    public static final String hostAdPolicyKey = "game.mge.host.adpolicy";

    public static final String aggregationConfigMethod = "client.gs.getAggregationConfig";

    /**
     * Filled by the static block below in the order of its nine puts, so toString gives a JSON
     * array text beginning ["game.mge.livewindow.config","game.mge.mglaunch.config",...].
     */
    public static final JSONArray configKeys = new JSONArray();

    /**
     * Code given to the callback when no user provider is set.
     */
    private static final int errorParamsNull = -4;

    static {
        configKeys.put(livewindowConfigKey);
        configKeys.put(mglaunchConfigKey);
        configKeys.put(aglaunchConfigKey);
        configKeys.put(adCountdownTimeConfigKey);
        configKeys.put(awardPolicyKey);
        configKeys.put(adFreeLivewindowConfigKey);
        configKeys.put(coverConfigKey);
        configKeys.put(autoAddShortcutConfigKey);
        configKeys.put(hostAdPolicyKey);
    }

    public GESClientPropertyRequest(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected String getMethod() {
        return aggregationConfigMethod;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // Each failure uses -1 as the first argument, with sub-code -1 for no response, -2 for a
        // null or unparsable body and -3 for a non-zero rtnCode.
        if (response == null) {
            FastLogUtils.eF(TAG, "response null");
            onFail(-1, -1, "responseNull");
            return;
        }

        try {
            String body = string(response.getBody());
            FastLogUtils.i(TAG, "ges client property response body = " + body);
            JSONObject jsonObject = JSON.parseObject(body);
            if (jsonObject == null) {
                onFail(-1, -2, "responseBodyNull");
            } else {
                // fastjson getIntValue gives 0 for a missing rtnCode, so such a body takes the
                // success branch.
                int rtnCode = jsonObject.getIntValue("rtnCode");
                switch (rtnCode) {
                    case 0:
                        // The raw body text, not the parsed object, is passed to the callback.
                        onSuccess(body);
                        break;
                    default:
                        FastLogUtils.eF(TAG, "ges client property fail rtcCode:" + rtnCode);
                        onFail(-1, -3, "responseRtnCodeError");
                        break;
                }
            }
        } catch (Exception e) {
            // Any error while reading or parsing the body, such as malformed JSON, ends with
            // sub-code -2, the same as a null parse result.
            FastLogUtils.eF(TAG, "ges data detail  meet Exception: " + e.getMessage());
            onFail(-1, -2, "responseBodyParseError");
        }
    }

    public void request(BaseHttpRequest.RequestCallback<String> callback) {
        // The authorization is added to this same map inside the callback below, so the map is
        // only complete once sendRequest calls back.
        Map params = getCommonRequestParam();
        params.put("method", aggregationConfigMethod);
        params.put("configKeys", configKeys.toString());
        params.put("clientVersion", VersionInfoManager.getVersionName(ApplicationWrapper.getInstance().getContext()));
        params.put("queryAdFreeRight", "1");
        // Without a user provider no authorization can be fetched, so no request is sent. The
        // callback, if one was given, gets errorParamsNull through postTask, and a null callback
        // means nothing is reported.
        if (QuickGameSdk.getInstance().getUserProvider() == null) {
            FastLogUtils.wF(TAG, "data detail request have null params");
            if (callback != null) {
                postTask(() -> GESClientPropertyRequest.notifyParamsMissing(callback));
            }
            return;
        }
        // The request is sent whether or not the authorization could be fetched
        QuickGameSdk.getInstance().getUserProvider().sendRequest(mContext, new BaseHttpRequest.AuthorizationCallback<String>() {
            @Override
            public void onSuccess(String authorization) {
                // Only a successful fetch adds the authorization entry, while the failure branch
                // sends the map without it.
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

    /**
     * Reports the missing-provider case with code -4 and a fixed message.
     */
    private static void notifyParamsMissing(BaseHttpRequest.RequestCallback response) {
        response.onFail(errorParamsNull, "getGesParams is null.");
    }
}
