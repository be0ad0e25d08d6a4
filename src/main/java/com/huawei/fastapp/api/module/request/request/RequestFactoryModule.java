/*
 * Checks the options object a script passes to `request`, copies its values into a `RequestBean`,
 * and returns a `DynaTypeModuleFactory` that builds a `RequestModuleTask` from that bean. One
 * `OkHttpClient` is built on the first `request` call and reused by every later call on this
 * module instance. Input and network checks run before any bean is made. When a check fails, the
 * callback gets a failure payload and the method returns null instead of a factory. The option
 * readers fill in defaults: method "GET", response type "text" and a 10000 ms timeout.
 */
package com.huawei.fastapp.api.module.request.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.fetch.FetchInterceptor;
import com.huawei.fastapp.api.utils.NetTimeoutUtils;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Request Module
 *
 */
public class RequestFactoryModule extends QAModule {
    private static final String TAG = "RequestFactoryModule";
    private static final String KEY_URL = "url";
    private static final String KEY_HEADER = "header";
    private static final String KEY_METHOD = "method";
    private static final String KEY_DATA = "data";
    private static final String KEY_RESPONSE_TYPE = "responseType";
    private static final String KEY_TIMEOUT = "timeout";
    private static final long DEFAULT_TIME_OUT = 10000;
    private static final long DEFAULT_TIME_OUT_MIN_LIMIT = 200;
    /**
     * Null until the first `request` call. After that, every request from this module shares it,
     * and each task derives its own client from it.
     */
    private OkHttpClient mClient;

    /**
     * Builds the shared client. Timeouts come from `NetTimeoutUtils`, which gets the instance only
     * when it is a `FastSDKInstance` and null otherwise. SSL settings are applied next, and the
     * network interceptor is added only when an inspector is present.
     */
    private void initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance instance = (FastSDKInstance) mWXSDKInstance;
            builder = NetTimeoutUtils.getInstance().setTimeoutForOkHttpClient(builder, instance);
        } else {
            builder = NetTimeoutUtils.getInstance().setTimeoutForOkHttpClient(builder, null);
        }
        FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(builder);
        if (FetchInterceptor.isInspectorPresent()) {
            builder.addNetworkInterceptor(new FetchInterceptor());
        }
        mClient = builder.build();
    }

    /**
     * do request to call back to js
     *
     * @param options js info
     * @param callback js callback
     * @return DynaTypeModuleFactory
     */
    @JSMethod(uiThread = false)
    public DynaTypeModuleFactory<RequestModuleTask> request(JSONObject options, JSCallback callback) {
        // Lazy creation, so the client exists before it is stored in the bean below.
        if (mClient == null) {
            initOkHttpClient();
        }
        // The url check runs before the network check, so a missing url reports 202 even while
        // offline.
        if (!checkInput(options)) {
            FastLogUtils.eF(TAG, "request err, the params must contain a url.");
            handleFail(callback, 202, "ERR_INVALID_REQUEST");
            return null;
        }

        if (!DeviceInfoUtil.isNetworkAvailable(mWXSDKInstance.getContext())) {
            FastLogUtils.eF(TAG, "request err, you should connect to network.");
            handleFail(callback, 203, "Network not available!");
            return null;
        }

        // The bean carries the instance, the shared client and the callback; the remaining fields
        // are filled from the options with their defaults.
        RequestBean bean = new RequestBean(mWXSDKInstance, mClient, callback);
        bean.url = getUrl(options);
        bean.method = getMethod(options);
        bean.header = getHeaders(options);
        bean.timeout = getTimeout(options);
        bean.data = getData(options);
        bean.responseType = getResponseType(options);
        // The bean is the only constructor argument for `RequestModuleTask`, whose constructor
        // sends the request at once.
        return new DynaTypeModuleFactory<RequestModuleTask>(RequestModuleTask.class, new Object[] {bean}, true, false);
    }


    /**
     * With a callback, this sends a fail payload holding one "errMsg" entry plus the code. Without
     * one, it only logs a warning.
     */
    protected void handleFail(JSCallback jsCallback, int errCode, String errMessage) {
        if (jsCallback != null) {
            Map<String, Object> resultMap = new HashMap<String, Object>(1);
            resultMap.put("errMsg", errMessage);
            Result.Payload result = Result.builder().fail(resultMap, errCode);
            jsCallback.invoke(result);
        } else {
            FastLogUtils.wF(TAG, "Send request failed. code = " + errCode + "  |  msg = " + errMessage);
        }
    }

    /**
     * Returns false when the url key is absent, its value is null or empty, or it is only
     * whitespace; for example "  " trims to "" and fails.
     */
    private boolean checkInput(JSONObject options) {
        if (!options.containsKey(KEY_URL)) {
            return false;
        }
        String url = options.getString(KEY_URL);
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(url.trim());
    }

    /**
     * Uses `Locale.US` so "post" becomes "POST" whatever the device locale is.
     */
    private String getMethod(JSONObject options) {
        if (!options.containsKey(KEY_METHOD)) {
            return "GET";
        }
        return options.getString(KEY_METHOD).toUpperCase(Locale.US);
    }

    private String getResponseType(JSONObject options) {
        if (!options.containsKey(KEY_RESPONSE_TYPE)) {
            return "text";
        }
        return options.getString(KEY_RESPONSE_TYPE);
    }

    /**
     * Returns null when there is no header entry or when its value cannot be turned into a JSON
     * object; the second case is logged.
     */
    private JSONObject getHeaders(JSONObject options) {
        JSONObject json = null;
        try {
            json = options.getJSONObject(KEY_HEADER);
        } catch (JSONException e) {
            FastLogUtils.wF(TAG, "can not obtain head argument, can not be case to json object");
        }
        return json;
    }

    private Object getData(JSONObject options) {
        if (!options.containsKey(KEY_DATA)) {
            return null;
        }
        return options.get(KEY_DATA);
    }

    /**
     * Absent key gives 10000. A parse failure keeps 10000. Any result of 200 or less, including
     * zero and negatives, is replaced by 10000. For example 150 becomes 10000, 200 becomes 10000
     * and 201 stays 201.
     */
    private long getTimeout(JSONObject options) {
        long timeout = DEFAULT_TIME_OUT;
        if (!options.containsKey(KEY_TIMEOUT)) {
            return timeout;
        }
        try {
            timeout = options.getLongValue(KEY_TIMEOUT);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "Parse timeout failed.");
        }
        if (timeout <= DEFAULT_TIME_OUT_MIN_LIMIT) {
            timeout = DEFAULT_TIME_OUT;
        }
        return timeout;
    }

    private String getUrl(JSONObject options) {
        return options.getString(KEY_URL);
    }
}
