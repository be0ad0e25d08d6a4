/*
 * Builds and parses the config request: fixed query parameters plus a country code go out through
 * executeAsync, and each path in parseResponse ends in a single notifySuccess or notifyFail call.
 * On success the whole response body, not only its result object, is passed on.
 */
package com.huawei.fastapp.app.webpagejump;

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
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.tortetia.litegames.GameServiceFacade;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebPageJumpConfigRequest extends AbstractStore10HttpRequest<String> {

    public WebPageJumpConfigRequest(Context context) {
        super(context);
    }

    public static WebPageJumpConfigRequest newInstance(Context context) {
        return new WebPageJumpConfigRequest(context);
    }

    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "quickapp.urlJump.queryUrlJumpInfo");
        params.put("sign", GameServiceFacade.getSessionId());
        params.put("version", DeviceUtils.getVersionName(context));
        params.put("clientPackage", context.getPackageName());
        params.put("serviceType", String.valueOf(GameServiceFacade.getMinVersion()));
        // runMode is 3 in trial mode and 2 otherwise.
        params.put("runMode", GameServiceFacade.isTrialMode(context) ? "3" : "2");
        return params;
    }

    /**
     * Returns at once; the callback gets the outcome later through parseResponse.
     */
    public void requestConfig(@NonNull BaseHttpRequest.RequestCallback<String> callback) {
        executeAsync(buildParams(), callback);
    }

    @Override
    protected String getMethodName() {
        return "quickapp.urlJump.queryUrlJumpInfo";
    }

    @Override
    protected void parseResponse(Response<ResponseBody> response) {
        try {
            String body = readBody(response.getBody());
            // Failures found before the server's own code is read use -1 as that code, next to the
            // HTTP status.
            if (TextUtils.isEmpty(body)) {
                notifyFail(response.getCode(), -1, "response failed");
                return;
            }
            JSONObject jsonObject = JSON.parseObject(body);
            if (jsonObject == null) {
                notifyFail(response.getCode(), -1, "parse to json failed");
                return;
            }
            // A reply without a result object fails even if its code is 0; with one, only code 0
            // counts as success, and any other value is passed on as the fail code.
            JSONObject resultJson = jsonObject.getJSONObject("result");
            if (null != resultJson) {
                int rtnCode = jsonObject.getIntValue("code");
                if (0 == rtnCode) {
                    FastLogUtils.iF("WebPageJumpConfigRequest","WebPageJumpConfigRequest success" );
                    notifySuccess(body);
                } else {
                    FastLogUtils.eF("WebPageJumpConfigRequest","WebPageJumpConfigRequest fail, rtnCode is:" + rtnCode );
                    notifyFail(response.getCode(), rtnCode, "response failed");
                }
            } else {
                notifyFail(response.getCode(), -1, "response failed");
            }
        } catch (JSONException | IOException e) {
            notifyFail(response.getCode(), -1, "parse response exception");
        }
    }

    @Override
    protected void reportStatistics(int httpCode, int code, String description, long requestTime) {
        super.reportStatistics(httpCode, code, description, requestTime);
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        // Adds countryCode from AgreementUtil as an extra parameter; a new map is built on each
        // call.
        HashMap<String, String> extraParamsMap = new HashMap<>();
        extraParamsMap.put("countryCode", AgreementUtil.instance.getCountry());
        return extraParamsMap;
    }
}
