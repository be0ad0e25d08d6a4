/*
 * Asks the server for one A/B-test switch value and hands it to a callback. request builds the
 * common parameters and adds the method name, the single feature id, and the client version code
 * and name read from the system, then sends them through async. The base class later passes the
 * HTTP response to parseResponseBody, which reports through onSuccess or onFail. A non-zero
 * rtnCode, an empty switch list, a missing matching entry or any parse exception all end in
 * onFail, which carries the HTTP code and either the server rtnCode or a local code.
 */
package com.huawei.quickgame.module.ad.ges;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.ges.AbstractGesHttpRequest;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * request to get the ab test feature value
 */
public class AbTestFeatureConfigRequest extends AbstractGesHttpRequest<String> {
    private static final String TAG = "AbTestFeatureConfigRequest";
    /**
     * Sent as the "method" parameter and also returned from getMethod, so the two always agree.
     */
    private static final String METHOD = "client.gs.get.ab.feature.config";
    /**
     * Only this one id is requested, and parsing looks for the same id in the reply.
     */
    private static final String FEATURE_ID_LITE_GAMES_AWARENESS_SETTING = "LITEGAMES_AWARENESS_SETTING";
    private static final String KEY_RTN_CODE = "rtnCode";
    private static final String KEY_SWITCH_LIST = "switchItemList";
    private static final String KEY_FEATURE_ID = "featureId";
    private static final String KEY_SWITCH_VALUE = "switchValue";
    /**
     * Local failure codes that are passed to onFail in place of a server rtnCode.
     */
    private static final int CODE_EXCEPTION = -1;
    private static final int CODE_RESPONSE_BODY_NULL = -2;
    private static final int CODE_SWITCH_LIST_NULL = -3;

    /**
     * 构造函数
     *
     * @param context context
     */
    public AbTestFeatureConfigRequest(Context context) {
        super(context);
    }

    public void request(BaseHttpRequest.RequestCallback<String> requestCallback) {
        Map<String, String> params = getCommonRequestParam();
        params.put("method", METHOD);
        params.put("featureIds", FEATURE_ID_LITE_GAMES_AWARENESS_SETTING);
        params.put("clientVersionCode", String.valueOf(DeviceInfoUtil.getVersionCodeFromSys(mContext)));
        params.put("clientVersionName", DeviceInfoUtil.getVersionNameFromSys(mContext));
        async(params, requestCallback);
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    @Override
    public void parseResponseBody(Response<ResponseBody> response) {
        // A null response only logs and returns, so neither onSuccess nor onFail is called in this
        // case.
        if (response == null) {
            FastLogUtils.eF(TAG, "parseResponseBody response null");
            return;
        }

        try {
            String body = this.string(response.getBody());
            JSONObject jsonObject = new JSONObject(body);
            // getInt throws if rtnCode is absent or not numeric, and that failure lands in the
            // catch below as CODE_EXCEPTION.
            int rtnCode = jsonObject.getInt(KEY_RTN_CODE);
            if (rtnCode != 0) {
                onFail(response.getCode(), rtnCode, "rtnCodeError");
                return;
            }
            // getJSONArray throws rather than returning null when the key is missing, so a missing
            // list is reported as CODE_EXCEPTION; the length check covers an empty list.
            JSONArray switchList = jsonObject.getJSONArray(KEY_SWITCH_LIST);
            if (switchList == null || switchList.length() <= 0) {
                onFail(response.getCode(), CODE_SWITCH_LIST_NULL, "switchItemList null");
                return;
            }
            // Only the first entry whose featureId matches is delivered, and later matches are
            // ignored. If no entry matches, the loop ends and onFail is called.
            for (int i = 0; i < switchList.length(); i++) {
                JSONObject objectSwitch = switchList.getJSONObject(i);
                if (objectSwitch == null) {
                    continue;
                }
                // getString throws when an entry lacks featureId, which aborts the whole scan into
                // the catch instead of skipping that entry.
                if (!FEATURE_ID_LITE_GAMES_AWARENESS_SETTING.equals(objectSwitch.getString(KEY_FEATURE_ID))) {
                    continue;
                }
                onSuccess(objectSwitch.getString(KEY_SWITCH_VALUE));
                return;
            }
            onFail(response.getCode(), CODE_SWITCH_LIST_NULL, "featureId not found");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "parseBody Exception");
            onFail(response.getCode(), CODE_EXCEPTION, e.getMessage());
        }
    }
}
