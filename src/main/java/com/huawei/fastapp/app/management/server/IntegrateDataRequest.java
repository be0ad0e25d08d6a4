/*
 * Fetches the store's integrated client data, asking in one call for the supportCountry and
 * appPopConfig datasets, and hands the raw response text back through a caller-supplied callback.
 * requestData builds the parameter map, wraps the caller's IntegrateDataCallback in a
 * BaseHttpRequest.RequestCallback that tags every outcome with the caller's requestId, and passes
 * both to the inherited executeAsync. getMethodName, getBaseUrl and parseResponse override hooks
 * of the inherited request base. parseResponse passes the body on as plain text, so any JSON
 * handling is left to the caller.
 */
package com.huawei.fastapp.app.management.server;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.http.store.AbstractStore10HttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.bireport.api.DfxHelper;
import com.tortetia.litegames.AgreementUtil;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.tortetia.litegames.GameServiceFacade;
import com.huawei.fastapp.commons.grs.FastServer;
import com.tortetia.litegames.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class IntegrateDataRequest extends AbstractStore10HttpRequest<String> {
    /**
     * Used as the argument to FastServer.getStoreUrl only when no agreement country is set;
     * nothing in this class assigns it, so it keeps its initial value.
     */
    private String fallbackUrl = "";

    /**
     * Constructor
     *
     * @param context param context
     */
    public IntegrateDataRequest(Context context) {
        super(context);
    }

    /**
     * Maps the NetworkUtil type name to the numeric code sent as "net". For example, "4g" gives
     * "4" and "wifi" gives "1"; any name not listed keeps the default "0".
     */
    private String getNetworkType() {
        String networkType = NetworkUtil.getNetworkType(context);
        String networkState = "0";
        switch (networkType) {
            case "wifi":
                networkState = "1";
                break;
            case "2g":
                networkState = "2";
                break;
            case "3g":
                networkState = "3";
                break;
            case "4g":
                networkState = "4";
                break;
            case "5g":
                networkState = "5";
                break;
            default:
                break;
        }
        return networkState;
    }

    /**
     * Collects the parameters for one call at the moment it is made, so ts carries that call's own
     * millisecond timestamp, and sign, net, device and mode values reflect current state.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(8);

        // 通用参数
        params.put("method", "client.integrateData");
        // Comma-separated list of the datasets returned together in one response; AppInfoActivity
        // reads the appPopConfig part of it.
        params.put("datas", "supportCountry,appPopConfig");
        params.put("sign", GameServiceFacade.getSessionId());
        params.put("hash", "0");
        params.put("labelHash", "0");
        params.put("net", getNetworkType());
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("ver", "1.1");

        // deviceId and deviceIdType come from the same UniqueId, so the id always goes out with
        // the numeric type it was obtained as.
        HwDeviceIdEx.UniqueId data = DfxHelper.getUniqueId(context);
        params.put("deviceId", data.id);
        params.put("deviceIdType", String.valueOf(data.type));
        params.put("version", DeviceUtils.getVersionName(context));
        params.put("clientPackage", context.getPackageName());
        // Concatenation with an empty string turns the minimum version number into its decimal
        // text, the same value WhiteListRequest sends via String.valueOf.
        params.put("serviceType", "" + GameServiceFacade.getMinVersion());
        // runMode is "3" when the service runs in trial mode and "2" otherwise; WhiteListRequest
        // uses the same mapping.
        params.put("runMode", GameServiceFacade.isTrialMode(context) ? "3" : "2");

        return params;
    }

    @Override
    protected String getMethodName() {
        // Must match the "method" value put in buildParams; both name client.integrateData.
        return "client.integrateData";
    }

    @Override
    protected String getBaseUrl() {
        // With no agreed country, the URL lookup is given fallbackUrl; once a country is known,
        // the plain store URL lookup is used.
        if (TextUtils.isEmpty(AgreementUtil.instance.getCountry())) {
            return FastServer.getStoreUrl(fallbackUrl);
        } else {
            return FastServer.getStoreUrl();
        }
    }

    @Override
    protected void parseResponse(Response<ResponseBody> rsp) {
        // The body is forwarded without validation, so an empty or non-JSON body still counts as
        // success here. Only an exception while reading it turns into notifyFail, carrying the
        // HTTP status, -1 and the exception message.
        try {
            String body = readBody(rsp.getBody());
            notifySuccess(body);
        } catch (Exception e) {
            FastLogUtils.d("IntegrateDataRequest--parseResponseBody--error");
            notifyFail(rsp.getCode(), -1, e.getMessage());
        }
    }

    @Override
    protected void reportStatistics(int id, int resultCode, String resultDesc, long costTime) {
        super.reportStatistics(id, resultCode, resultDesc, costTime);
    }

    /**
     * 请求数据
     */
    public void requestData(long requestId, @NonNull final IntegrateDataCallback<String> callback) {

        FastLogUtils.d("IntegrateDataRequest", "IntegrateDataRequest-----request-----开始----->");
        Map<String, String> params = buildParams();

        // Bridges the generic callback to IntegrateDataCallback: each of the three outcomes is
        // logged and forwarded with the requestId captured from this call, so a caller with
        // several requests in flight can tell them apart.
        BaseHttpRequest.RequestCallback<String> request = new BaseHttpRequest.RequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                FastLogUtils.d("IntegrateDataRequest", "IntegrateDataRequest-----result-----onSuccess----->" + result);
                callback.onSuccess3(requestId, result);
            }

            @Override
            public void onFail(int errorCode, String desc) {
                FastLogUtils.d("IntegrateDataRequest", "IntegrateDataRequest-----result------onFail---->" + desc);
                callback.onFail2(requestId, errorCode, desc);
            }

            @Override
            public void onHttpError(int errorCode, @Nullable Throwable error) {
                FastLogUtils.d("IntegrateDataRequest", "IntegrateDataRequest-----result----onHttpError------>" + errorCode);
                callback.onHttpError2(requestId, errorCode, error);
            }

        };
        executeAsync(params, request);
    }

    /**
     * Outcome interface for requestData; each method receives the requestId given to requestData,
     * and for onFail2 the third argument carries the failure description.
     */
    public interface IntegrateDataCallback<T> {

        void onSuccess3(long requestId, T result);

        void onFail2(long requestId, final int error, T result);

        void onHttpError2(long requestId, int rspCode, @Nullable Throwable error);
    }

}
