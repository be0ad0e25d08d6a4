/*
 * Requests a game auth sign asynchronously from a server method named by METHOD_NAME.
 * requestGameAuthSign builds a header map from the inherited common parameters plus client, device
 * and version JSON, a random request id and the access token, then hands it to async with the
 * caller's callback. The response comes back through the parseResponseBody override, which decodes
 * it with fastjson into QuerySimpleGamePlayerRsp. It ends in exactly one onSuccess or onFail call,
 * with a negative error code from the constants below.
 */
package com.huawei.fastapp.app.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.api.utils.EMUISupportUtil;
import com.huawei.fastapp.app.http.bean.QuerySimpleGamePlayerRsp;
import com.huawei.fastapp.app.http.jfs.AbstractJfsHttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.LocaleUtil;
import com.tortetia.litegames.PackageTypeUtils;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP request for the game auth sign of a simple game player
 */
public class SimpleServerPlayerRequest extends AbstractJfsHttpRequest<QuerySimpleGamePlayerRsp> {
    /**
     * Passed as the second onFail argument: GENERIC for a null response or any exception while
     * parsing, PARSE when decoding yields null, and SERVER when the decoded result reports
     * failure.
     */
    public static final int ERROR_GENERIC = -1;
    public static final int ERROR_PARSE = -2;
    public static final int ERROR_SERVER = -3;

    private static final String TAG = "SimpleServerPlayerRequest";
    private static final String METHOD_NAME = "client.hms.gs.getGameAuthSign";
    private static final String APP_ID_KEY = "appId";
    private static final String PLAYER_ID_KEY = "playerId";

    public SimpleServerPlayerRequest(Context context) {
        super(context);
    }

    /**
     * Always yields a string so the header is never absent: "0" for a null context or for any
     * failure while resolving the package, otherwise that package's versionCode as text.
     */
    private static String getHmsVersionCode(Context context) {
        if (context == null) {
            return "0";
        }
        try {
            String hmsPackageName = HMSPackageManager.getInstance(context).getHMSPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(hmsPackageName, PackageManager.GET_CONFIGURATIONS);
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException er) {
            FastLogUtils.eF(TAG, "getHMSPackage NameNotFoundException");
        } catch (UnsupportedOperationException er) {
            FastLogUtils.eF(TAG, "getHMSPackage UnsupportedOperationException");
        } catch (Exception er) {
            FastLogUtils.eF(TAG, "getHMSPackage Exception");
        }
        return "0";
    }

    /**
     * Any JSONException is logged and the object is serialized as far as it was filled, so the
     * result can be a partial JSON string rather than an error.
     */
    private String getClientInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientPackage", mContext.getPackageName());
            jsonObject.put("clientVersionCode",
                DeviceInfoUtil.getVersionCodeFromSys(mContext));
            jsonObject.put("clientVersionName",
                DeviceInfoUtil.getVersionNameFromSys(mContext));
            jsonObject.put("serviceType", PackageTypeUtils.getPackageType(mContext));
        } catch (JSONException er) {
            FastLogUtils.eF(TAG, "getClientInfo  JSONException：" + er.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * Produces a form-style value: the literal prefix "json=" followed by a fastjson object
     * holding the playerId and appId keys.
     */
    private String buildExtraBody(String appId, String playerId) {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put(PLAYER_ID_KEY, playerId);
        data.put(APP_ID_KEY, appId);
        return "json=" + data.toString();
    }

    /**
     * The device id is read through the application context. countryCode and srvNationalCode come
     * from the same service-country source, and locale and language from the same locale call.
     */
    private String getDeviceInfo() {
        HwDeviceIdEx.UniqueId deviceIdInfo = com.huawei.fastapp.utils.DeviceInfoUtil.getUniqueId(mContext.getApplicationContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("deviceId", deviceIdInfo.id);
            jsonObject.put("deviceIdType", deviceIdInfo.type);
            jsonObject.put("phoneType", Build.MODEL);
            jsonObject.put("emuiVersion",
                EMUISupportUtil.getInstance().getEmuiLevel());
            jsonObject.put("countryCode",
                AgreementStateManager.getInstance().getServiceCountry());
            jsonObject.put("locale", LocaleUtil.getLocale(mContext));
            jsonObject.put("language", LocaleUtil.getLocale(mContext));
            jsonObject.put("srvNationalCode",
                AgreementStateManager.getInstance().getServiceCountry());
        } catch (JSONException er) {
            FastLogUtils.eF(TAG, "getDeviceInfo  JSONException：" + er.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * Call the Interface to Obtain the Game Signature Authorization
     * @param appId appId
     * @param idType id type
     * @param accessToken game accessToken
     * @param callback callback
     */
    public void requestGameAuthSign(String appId, String idType, String accessToken,
        BaseHttpRequest.RequestCallback<QuerySimpleGamePlayerRsp> callback) {
        // Every request parameter travels in this header map, and the map's "method" entry matches
        // what getMethod returns.
        Map<String, String> header = getCommonRequestParam();
        header.put("method", METHOD_NAME);
        // No player id is passed here, so appId is the only value supplied in extraBody.
        header.put("extraBody", buildExtraBody(appId, null));
        header.put("idType", idType);
        header.put("clientInfo", getClientInfo());
        header.put("deviceInfo", getDeviceInfo());
        header.put("hmsApkVersionCode",
            getHmsVersionCode(mContext));
        // A random UUID without its dashes: 36 characters minus 4 gives a 32-character hex id that
        // is new for each call.
        header.put("requestId",
            UUID.randomUUID().toString().replaceAll("-", ""));
        header.put("accessToken", accessToken);
        // The call returns immediately; the result reaches the callback only after
        // parseResponseBody runs.
        async(header, callback);
    }

    @Override
    protected String getMethod() {
        return METHOD_NAME;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        // Without a response there is no HTTP code, so ERROR_GENERIC fills both code arguments.
        if (response == null) {
            FastLogUtils.eF(TAG, "response null");
            onFail(ERROR_GENERIC, ERROR_GENERIC, "responseNull");
            return;
        }
        try {
            String body = string(response.getBody());
            // the response carries the auth sign, so its content is not logged
            FastLogUtils.iF(TAG, "method: " + getMethod() + ", response received");
            QuerySimpleGamePlayerRsp result = JSON.parseObject(body, QuerySimpleGamePlayerRsp.class);
            FastLogUtils.iF(TAG, "JSON parse QuerySimpleGamePlayerRsp done");
            // From here on, the first onFail argument is the HTTP code and the second is one of
            // this class's error constants.
            if (result == null) {
                // parse到Object为null
                FastLogUtils.eF(TAG, "parse response to Object is null.");
                onFail(response.getCode(), ERROR_PARSE, TAG + " parse response to Object is null.");
                return;
            }
            // A response that decodes fine but reports failure is passed on with its rtnCode in
            // the message, not treated as success.
            if (!result.isSuccess()) {
                // 服务器返回错误码
                FastLogUtils.eF(TAG, "parse response is not ok");
                onFail(response.getCode(), ERROR_SERVER, TAG + "server return error code: "
                    + result.getRtnCode());
                return;
            }
            onSuccess(result);
        } catch (Exception er) {
            // Any exception, from reading the body or from fastjson, ends in ERROR_GENERIC, with
            // the exception message appended to TAG.
            FastLogUtils.eF(TAG, "parse response exception.");
            onFail(response.getCode(), ERROR_GENERIC, TAG + er.getMessage());
        }
    }
}
