/*
 * Validates a script-side upload request and turns it into an UploadConfig, which it returns
 * wrapped in a DynaTypeModuleFactory together with UploadModule.class. uploadFile checks the url
 * first and then the files. Any failure is reported through the callback with code 202 and null is
 * returned. Only when both checks pass are the method, headers, form data and timeout read and the
 * config built. One OkHttpClient is created lazily on the first valid call and kept in mClient, so
 * later uploads through this module share its timeouts, SSL setup and optional inspector
 * interceptor.
 */
package com.huawei.fastapp.api.module.request.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.fetch.FetchInterceptor;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.HttpHeaderUtil;
import com.huawei.fastapp.api.utils.NetTimeoutUtils;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Upload file.
 *
 */
public class UploadFactoryModule extends QAModule {
    private static final String TAG = "UploadFactoryModule";

    private static final String KEY_URI = "uri";

    private static final String KEY_URL = "url";

    private static final String KEY_FILES = "files";

    private static final String KEY_HEADER = "header";

    private static final String KEY_DATA = "data";

    private static final String KEY_TIMEOUT = "timeout";

    private static final String KEY_METHOD = "method";

    /**
     * Default timeout in milliseconds (10 seconds), used when none is given, when it cannot be
     * parsed, or when it is too small.
     */
    private static final long DEFAULT_TIME_OUT = 10 * 1000;

    /**
     * Timeouts at or below this many milliseconds are not used as given; DEFAULT_TIME_OUT replaces
     * them.
     */
    private static final long DEFAULT_TIME_OUT_MIN_LIMIT = 200;

    /**
     * Built once by initClient on the first valid upload and reused by every later upload from
     * this module instance.
     */
    private OkHttpClient mClient;

    /**
     * Returns null whenever validation fails, after the fail callback has already been invoked;
     * otherwise the config is passed as the single constructor argument, matching
     * UploadModule(UploadConfig).
     */
    @JSMethod(promise = false, uiThread = false)
    public DynaTypeModuleFactory<UploadModule> uploadFile(Object object, JSCallback callback) {
        if (object instanceof JSONObject) {
            JSONObject param = (JSONObject) object;
            String url = "";
            if (param.containsKey(KEY_URL)) {
                url = param.getString(KEY_URL);
            }
            // A whitespace-only url such as "  " counts as missing too.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
                onFailCallback(callback, "url request parameters are required");
                return null;
            }

            // getFiles yields an empty array when the key is absent or unreadable, so checkFiles
            // rejects it rather than receiving a missing value.
            JSONArray files = getFiles(param);
            if (!checkFiles(files)) {
                onFailCallback(callback, "files request parameters are required");
                return null;
            }

            // An absent method stays the empty string and is passed to the builder unchanged.
            String method = "";
            if (param.containsKey(KEY_METHOD)) {
                method = param.getString(KEY_METHOD);
            }

            // This is the only place initClient is called, so the client is built at most once per
            // module.
            if (mClient == null) {
                initClient();
            }

            UploadConfig config =
                    new UploadConfig.Builder(mWXSDKInstance, mClient)
                            .setUrl(url)
                            .setMethod(method)
                            .setHeaders(getHeader(param))
                            .setFormData(getData(param))
                            .setFiles(files)
                            .setTimeout(getTimeout(param))
                            .setCallback(callback)
                            .build();

            return new DynaTypeModuleFactory<UploadModule>(
                    UploadModule.class, new Object[] { config }, true, false);
        } else {
            FastLogUtils.e(TAG, "object is not instanceof JSONObject");
            onFailCallback(callback, "Parse upload params failed.");
            return null;
        }
    }

    /**
     * The first bad entry fails the whole list, and an empty list fails as well, so every accepted
     * entry has a non-blank uri that resolves to a path.
     */
    private boolean checkFiles(JSONArray files) {
        if (files.isEmpty()) {
            return false;
        }

        int fileSize = files.size();
        for (int i = 0; i < fileSize; i++) {
            JSONObject file = files.getJSONObject(i);
            if (file == null) {
                return false;
            }

            String uri = file.getString(KEY_URI);
            if (TextUtils.isEmpty(uri) || uri.trim().isEmpty()) {
                FastLogUtils.e(TAG, "checkUploadFilesInput: input uri err, uri=" + uri);
                return false;
            }
            // A uri that FileUtil cannot map to a path for this instance rejects the whole list,
            // before any request is built.
            if (FileUtil.transformToPath(mWXSDKInstance, uri) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Form data defaults to an empty array; if reading the value as an array throws, the error is
     * logged and the empty array is kept.
     */
    private JSONArray getData(JSONObject object) {
        JSONArray data = new JSONArray();
        try {
            if (object != null && object.containsKey(KEY_DATA)) {
                data = object.getJSONArray(KEY_DATA);
            }
        } catch (Exception exp) {
            FastLogUtils.e(TAG, "get data exception");
        }
        return data;
    }

    private JSONArray getFiles(JSONObject object) {
        JSONArray files = new JSONArray();
        try {
            if (object != null && object.containsKey(KEY_FILES)) {
                files = object.getJSONArray(KEY_FILES);
            }
        } catch (Exception exp) {
            FastLogUtils.e(TAG, "get file exception");
        }
        return files;
    }

    /**
     * Caller headers, or an empty object if they are absent or unreadable, always pass through
     * HttpHeaderUtil.getExtendedHeaders before use.
     */
    private JSONObject getHeader(JSONObject object) {
        JSONObject header = new JSONObject();
        try {
            if (object != null && object.containsKey(KEY_HEADER)) {
                header = object.getJSONObject(KEY_HEADER);
            }
        } catch (Exception exp) {
            FastLogUtils.e(TAG, "get header exception");
        }
        return HttpHeaderUtil.getExtendedHeaders(header);
    }

    /**
     * For example, 150 and 200 both become 10000, while 5000 stays 5000; an unparseable value also
     * gives 10000.
     */
    private long getTimeout(JSONObject param) {
        long timeout;
        if (!param.containsKey(KEY_TIMEOUT)) {
            return DEFAULT_TIME_OUT;
        }

        try {
            timeout = param.getLongValue(KEY_TIMEOUT);
        } catch (JSONException exp) {
            FastLogUtils.e(TAG, "Parse timeout failed.");
            timeout = DEFAULT_TIME_OUT;
        }
        return timeout <= DEFAULT_TIME_OUT_MIN_LIMIT ? DEFAULT_TIME_OUT : timeout;
    }

    /**
     * Timeouts come from NetTimeoutUtils, which receives the instance only when it is a
     * FastSDKInstance. The SSL settings are applied next, and FetchInterceptor is added as a
     * network interceptor only when an inspector is present.
     */
    private void initClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (mWXSDKInstance instanceof FastSDKInstance) {
            clientBuilder =
                    NetTimeoutUtils.getInstance()
                            .setTimeoutForOkHttpClient(
                                    clientBuilder, (FastSDKInstance) mWXSDKInstance);
        } else {
            clientBuilder =
                    NetTimeoutUtils.getInstance().setTimeoutForOkHttpClient(clientBuilder, null);
        }
        FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(clientBuilder);

        boolean hasInspectorPresent = FetchInterceptor.isInspectorPresent();
        if (hasInspectorPresent) {
            clientBuilder.addNetworkInterceptor(new FetchInterceptor());
        }
        mClient = clientBuilder.build();
    }

    /**
     * Sends {errMsg: msg} as a failure with code 202; with a null callback the failure is dropped
     * without notice.
     */
    private void onFailCallback(JSCallback callback, String msg) {
        if (callback == null) {
            return;
        }
        Map<String, Object> fail = new HashMap<>(1);
        fail.put("errMsg", msg);
        callback.invoke(Result.builder().fail(fail, 202));
    }
}
