/*
 * Runs one asynchronous HTTP request and reports its outcome both to a caller callback and to an
 * event report. async records the start time and callback, then prepare initialises GRS, builds an
 * HttpClient and a RestClient on the resolved base URL, and asks the subclass for the call. The
 * enqueued call's result comes back on the IO executor. A subclass's parseResponseBody turns a
 * successful response into onSuccess or onFail, while transport failures and non-OK codes go to
 * onHttpError. Each outcome method posts the callback to the main thread and reports the HTTP
 * code, return code and message with the start time.
 */
package com.huawei.quickgame.ges;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.RestClient;
import com.huawei.quickgame.api.GameEventListener;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.tortetia.litegames.AgreementUtil;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.tortetia.litegames.ExecutorManager;
import com.tortetia.litegames.MediaImageInfo;
import com.tortetia.litegames.PackageTypeUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpRequest<P, T> {
    private static final String TAG = "BaseHttpRequest";

    /**
     * Code passed to onHttpError when the call fails without any HTTP response.
     */
    public static final int HTTP_UNREACHABLE = 8001;

    /**
     * Return code that subclasses compare against the server's rtnCode; it is also reported on
     * success.
     */
    protected static final int RESP_SUC = 0;

    /**
     * Default connection timeout in milliseconds, used when connectionTimeout() returns zero or
     * less.
     */
    private static final int TIMEOUT_CONN = 10 * 1000;

    private static final int TIMEOUT_READ = 10 * 1000;

    /**
     * Default retry count on connection failure, used when retryTimes() returns a negative value;
     * zero is kept as zero.
     */
    private static final int RETRY_TIMES = 3;

    protected Context mContext;

    /**
     * Set at the start of each async call and passed to every report, so a reused instance reports
     * the time of its latest request.
     */
    private long mStartTime;

    private Submit<ResponseBody> mCall;

    /**
     * Replaced by each async call; when it is null, results are only reported and not delivered.
     */
    private RequestCallback<T> mCallback;

    /**
     * Built in prepare and read by subclasses' buildCall, so it is only valid after prepare has
     * run.
     */
    protected RestClient mRestClient;

    public interface RequestCallback<T> {
        /**
         * 网络请求成功
         */
        void onSuccess(T obj);

        /**
         * 网络请求失败
         */
        void onFail(int rtnCode, String message);

        /**
         * 网络请求失败
         */
        void onHttpError(int errCode, @Nullable Throwable e);
    }

    /**
     * Lets a provider hand back an authorization value asynchronously before a request is sent.
     */
    public interface AuthorizationCallback<T> {
        void onSuccess(T authorization);

        void onFail(int errCode, String message);
    }

    public BaseHttpRequest(Context context) {
        mContext = context;
    }

    /**
     * Mutates the given header map in place, overwriting any existing User-Agent entry.
     */
    protected static void addUserAgent(Map<String, String> param) {
        String userAgent = GesServerUtils.getUserAgent();
        param.put("User-Agent", userAgent);
    }

    /**
     * GRS is initialised first so the shared GRS client exists before getUrl resolves an address;
     * an empty serviceCountry falls back to the agreement country. Example: connectionTimeout()
     * returning 0 gives 10000 ms, retryTimes() returning -1 gives 3, and 0 keeps 0 retries.
     */
    private HttpClient buildHttpClient(Context context) {
        GesServerUtils.initGrs(context, serviceCountry());
        int connectionTimeout = connectionTimeout();
        if (connectionTimeout <= 0) {
            connectionTimeout = TIMEOUT_CONN;
        }
        int retryTimes = retryTimes();
        if (retryTimes < 0) {
            retryTimes = RETRY_TIMES;
        }
        return new HttpClient.Builder()
                .connectTimeout(connectionTimeout)
                .readTimeout(TIMEOUT_READ)
                .retryTimeOnConnectionFailure(retryTimes)
                .build();
    }

    /**
     * With an empty URL no base URL is set on the builder. Response callbacks run on the IO
     * executor rather than on the caller's thread.
     */
    private RestClient buildRestClient(HttpClient httpClient) {
        RestClient.Builder builder = new RestClient.Builder();
        String baseUrl = getUrl();
        boolean isEmpty = TextUtils.isEmpty(baseUrl);
        builder.validateEagerly(true).httpClient(httpClient);
        if (!isEmpty) {
            builder.baseUrl(baseUrl);
        }
        return builder.callbackExecutor(ExecutorManager.ioExecutor()).build();
    }

    /**
     * Used for every caller callback, so callbacks run on the main thread whichever thread the
     * response arrived on.
     */
    protected void postTask(Runnable runnable) {
        ExecutorManager.getMainThreadExecutor().execute(runnable);
    }

    /**
     * Null or empty input is returned as is; otherwise the work is done on a copy, leaving the
     * caller's map untouched. Each non-empty value is URL-encoded as UTF-8, and a null or empty
     * value becomes an empty string. An entry whose key is null or empty keeps its original value.
     * Example: {"uri": "a b"} becomes {"uri": "a+b"}.
     */
    protected static Map<String, String> encode(Map<String, String> data) {
        if ((data == null) || (data.isEmpty())) {
            return data;
        }
        Map<String, String> result = new HashMap<>(data.size());
        result.putAll(data);

        // Putting back existing keys only replaces values, so writing to the copy while iterating
        // it does not change its structure.
        for (Map.Entry<String, String> entry : result.entrySet()) {
            final String originKey = entry.getKey();
            final String originValue = entry.getValue();

            String destValue = "";
            try {
                if (!TextUtils.isEmpty(originValue)) {
                    destValue = URLEncoder.encode(originValue, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                FastLogUtils.w(TAG, "encode " + entry.getKey() + " failed.");
            }
            if (!TextUtils.isEmpty(originKey)) {
                result.put(originKey, destValue);
            }
        }

        return result;
    }

    /**
     * Starts the network kit with core_switch_ai turned off; the reported result is only logged
     * and nothing waits on it.
     */
    public static void initNetworkKit(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("core_switch_ai", false);
        } catch (JSONException exp) {
            FastLogUtils.eF(TAG, "NetworkKit init JSONException");
        }
        NetworkKit.init(context, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean success) {
                FastLogUtils.iF(TAG, "NetworkKit init result" + success);
            }
        }, params.toString());
    }

    /**
     * Order matters: the HTTP client setup initialises GRS, the REST client needs GRS to resolve
     * its base URL, and buildCall reads mRestClient.
     */
    private void prepare(P params) {
        FastLogUtils.d("HttpLogging", "--> req method:" + getMethod() + ", url:" + getUrl());
        HttpClient httpClient = buildHttpClient(mContext);
        mRestClient = buildRestClient(httpClient);
        mCall = buildCall(params);
    }

    protected abstract Submit<ResponseBody> buildCall(P params);

    /**
     * 异步请求
     *
     * @param params      入参
     * @param httpCallback 回调
     */
    protected void async(P params, @Nullable final RequestCallback<T> httpCallback) {
        FastLogUtils.i(TAG, "async request");
        mStartTime = System.currentTimeMillis();
        mCallback = httpCallback;
        // Any exception while building the clients or the call is reported as an HTTP error with
        // code -1, and the request is not sent.
        try {
            prepare(params);
        } catch (Exception exp) {
            onHttpError(-1, exp);
            FastLogUtils.wF(TAG, "prepare failed method:" + getMethod() + " " + exp.getMessage(), exp);
            return;
        }
        // These callbacks arrive on the IO executor set in buildRestClient.
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Submit<ResponseBody> call, Throwable t) {
                FastLogUtils.i(TAG, "http request failure method:" + getMethod(), t);
                onHttpError(HTTP_UNREACHABLE, t);
            }

            @Override
            public void onResponse(Submit<ResponseBody> call, Response<ResponseBody> response) {
                // Only OK responses reach the subclass parser, which reads the body.
                if (response.isOK()) {
                    parseResponseBody(response);
                } else {
                    FastLogUtils.wF(TAG,
                            "http request onResponse fail method:" + getMethod() + ", code:" + response.getCode());
                    // The body is closed here because no parser will consume it; the HTTP status
                    // code is then reported as the error code.
                    if (response.getBody() != null) {
                        response.getBody().close();
                    }
                    onHttpError(response.getCode(), null);
                }
            }
        });
    }

    /**
     * 请求的路径
     */
    protected abstract String getUrl();

    /**
     * 请求的method
     */
    protected abstract String getMethod();

    /**
     * 服务地址拟上传的国家编码
     */
    protected String serviceCountry() {
        // An empty result makes initGrs fall back to the agreement country.
        return "";
    }

    /**
     * 连接超时时间，单位ms
     */
    protected int connectionTimeout() {
        return TIMEOUT_CONN;
    }

    /**
     * 连接失败重试次数
     */
    protected int retryTimes() {
        return RETRY_TIMES;
    }

    /**
     * 获取返回数据的字符串
     */
    protected String string(ResponseBody responseBody) throws IOException {
        // Reads the whole body into memory and decodes it as UTF-8; the full content is also
        // written to the debug log.
        String responseBodyStr = new String(responseBody.bytes(), StandardCharsets.UTF_8);
        FastLogUtils.d("HttpLogging", "<--- res method:" + getMethod() + ", content:" + responseBodyStr);
        return responseBodyStr;
    }

    /**
     * 构造通用请求参数
     */
    protected Map<String, String> getCommonRequestParam() {
        // Returns a new map on each call, so callers may add their own entries. The values are the
        // device ID and its type, the host package, the agreement country, the locale and the
        // package type.
        Map<String, String> map = new HashMap<>();
        HwDeviceIdEx.UniqueId iDTypeAndID = DeviceInfoUtil.getUniqueId(mContext);
        map.put("deviceId", iDTypeAndID.id);
        map.put("deviceIdType", String.valueOf(iDTypeAndID.type));
        map.put("clientPackage", mContext.getPackageName());
        map.put("serviceCountry", AgreementUtil.instance.getCountry());
        map.put("locale", DeviceUtils.getLocale(mContext));
        map.put("serviceType", String.valueOf(PackageTypeUtils.getPackageType(mContext)));
        return map;
    }

    /**
     * The report reuses an image info object as a carrier: width holds the HTTP code, height the
     * return code and path the message. Without a device provider nothing is reported.
     */
    protected void reportMethodTimeBI(int httpReturnCode, int returnCode, String message, long stateTime) {
        MediaImageInfo imageInfo = new MediaImageInfo();
        imageInfo.setWidth(httpReturnCode);
        imageInfo.setHeight(returnCode);
        imageInfo.setPath(message);
        GameEventListener operationReport = QuickGameSdk.getInstance().getDeviceProvider();
        if (operationReport == null) {
            FastLogUtils.eF(TAG, "reportMethodTimeBI operReport null");
            return;
        }
        operationReport.onEventWithCallback(mContext, getMethod(), getUrl(), stateTime, imageInfo);
    }

    protected abstract void parseResponseBody(Response<ResponseBody> response);

    /**
     * The callback is posted to the main thread, but the report runs synchronously on the calling
     * thread.
     */
    public void onFail(int httpReturnCode, int rtnCode, String message) {
        if (mCallback != null) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFail(rtnCode, message);
                }
            });
        }

        reportMethodTimeBI(httpReturnCode, rtnCode, message, mStartTime);
    }

    /**
     * Reported with return code -1 and the throwable's message, or "http error" when there is no
     * throwable.
     */
    public void onHttpError(int errCode, @Nullable Throwable e) {
        if (mCallback != null) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    mCallback.onHttpError(errCode, e);
                }
            });
        }
        reportMethodTimeBI(errCode, -1, (e != null ? e.getMessage() : "http error"), mStartTime);
    }

    /**
     * Always reported as HTTP 200 with return code 0 and the message "success".
     */
    public void onSuccess(final T t) {
        if (mCallback != null) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    mCallback.onSuccess(t);
                }
            });
        }
        reportMethodTimeBI(200, RESP_SUC, "success", mStartTime);
    }
}
