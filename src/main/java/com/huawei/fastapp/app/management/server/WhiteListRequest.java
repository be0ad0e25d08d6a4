/*
 * Asks the store's quickApp.quickAppClientConfig method for client configuration, sending the
 * caller's stored config version, and reports the outcome to a BaseHttpRequest.RequestCallback.
 * request builds the parameters and starts the inherited executeAsync, and getExtraParams supplies
 * the agreement country. parseResponse turns the JSON reply into one of three outcomes: the config
 * object as text, an empty string when the config is already latest, or a failure carrying the
 * HTTP status and either the server code or -1.
 */
package com.huawei.fastapp.app.management.server;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.http.store.AbstractStore10HttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.GameServiceFacade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * White list
 */
public class WhiteListRequest extends AbstractStore10HttpRequest<String> {
    private List<String> mWhiteList = new ArrayList<>();

    public WhiteListRequest(Context context) {
        super(context);
    }

    public static WhiteListRequest create(Context context) {
        return new WhiteListRequest(context);
    }

    /**
     * whiteListTimestamp is sent as "version". serviceType and runMode use the same derivations as
     * IntegrateDataRequest, with runMode "3" in trial mode and "2" otherwise.
     */
    private Map<String, String> buildParams(String whiteListTimestamp) {
        Map<String, String> params = new HashMap<>(3);

        // 通用参数
        params.put("method", "quickApp.quickAppClientConfig");
        params.put("sign", GameServiceFacade.getSessionId());
        params.put("clientPackage", context.getPackageName());
        params.put("version", whiteListTimestamp);
        params.put("serviceType", String.valueOf(GameServiceFacade.getMinVersion()));
        params.put("runMode", GameServiceFacade.isTrialMode(context) ? "3" : "2");
        return params;
    }

    /**
     * request
     *
     * @param whiteListTimestamp config version sent as "version"
     * @param requestCallback requestCallback
     */
    public void request(@NonNull String whiteListTimestamp,
                        @NonNull BaseHttpRequest.RequestCallback<String> requestCallback) {
        executeAsync(buildParams(whiteListTimestamp), requestCallback);
    }

    /**
     * add
     *
     * @param item item
     * @return not null
     */
    public WhiteListRequest addKey(String item) {
        mWhiteList.add(item);
        return this;
    }

    @Override
    protected String getMethodName() {
        return "quickApp.quickAppClientConfig";
    }

    @Override
    protected void parseResponse(Response<ResponseBody> rsp) {
        try {
            String body = readBody(rsp.getBody());
            // An empty body fails early with code -1, before any JSON parsing is attempted.
            if (TextUtils.isEmpty(body)) {
                notifyFail(rsp.getCode(), -1,
                        "response failed");
                return;
            }
            JSONObject bodyJson;
            bodyJson = JSON.parseObject(body);
            // parseObject can yield null rather than throwing, so that case is reported as its own
            // failure.
            if (bodyJson == null) {
                notifyFail(rsp.getCode(), -1,
                        "parse to json failed");
                return;
            }
            // The "result" object only gates the outcome. When it is absent the reply fails with
            // -1, and when present its contents are not read; code and quickAppClientConfig come
            // from the top level of the body.
            JSONObject result = bodyJson.getJSONObject("result");
            if (result != null) {
                int code = bodyJson.getIntValue("code");
                JSONObject configArray = bodyJson.getJSONObject("quickAppClientConfig");
                if (configArray == null) {
                    FastLogUtils.e("WhiteListRequest", "WhiteList configArray is null");
                    notifyFail(rsp.getCode(), code,
                            "response failed");
                    return;
                }
                // Worked cases: code 0 with {} gives notifySuccess("") to signal the config is
                // already latest. Code 0 with {"a":1} gives notifySuccess of that object's text.
                // Code 5 with any object gives notifyFail(status, 5, "response failed").
                if (code == 0 && configArray.isEmpty()) {
                    FastLogUtils.d("WhiteListRequest", "WhiteList is already latest");
                    notifySuccess("");
                } else if (code == 0) {
                    notifySuccess(configArray.toString());
                } else {
                    notifyFail(rsp.getCode(), code,
                            "response failed");
                }

            } else {
                notifyFail(rsp.getCode(), -1,
                        "response failed");
            }
        } catch (JSONException | IOException e) {
            notifyFail(rsp.getCode(), -1,
                    "parse response exception");
        }
    }

    @Override
    protected void reportStatistics(int id, int resultCode, String resultDesc, long costTime) {
        super.reportStatistics(id, resultCode, resultDesc, costTime);
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("countryCode", AgreementUtil.instance.getCountry());
        return extraParams;
    }
}
