/*
 * Validates a JS download request and turns it into a DynaTypeModuleFactory that builds a
 * DownloadModule from a DownloadBean. downloadFile requires a JSONObject with an http or https url
 * and a safe optional filename, then fills in timeout and headers with defaults. Any failed check
 * calls back with code 202 and returns null, so no module is created. The bean carries the JS
 * callback for the download to report through.
 */
package com.huawei.fastapp.api.module.request.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.HttpHeaderUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * DownloadFactoryModule
 *
 */
public class DownloadFactoryModule extends QAModule {
    private static final String TAG = "DownloadFactoryModule";

    private static final String KEY_TIMEOUT = "timeout";

    private static final String KEY_HEADER = "header";

    private static final String KEY_URL = "url";

    private static final String KEY_FILE_NAME = "filename";

    private static final long DEFAULT_TIME_OUT = 10 * 1000;

    private static final long DEFAULT_TIME_OUT_MIN_LIMIT = 200;

    /**
     * downloadFile method
     *
     * @param params Object: download request parameters
     * @param jsCallback callback receiving the result
     */
    @JSMethod(uiThread = false, promise = false)
    public DynaTypeModuleFactory<DownloadModule> downloadFile(Object params, JSCallback jsCallback) {
        // check input
        if (!(params instanceof JSONObject)) {
            FastLogUtils.e(TAG, "object is not instanceof JSONObject");
            onFailCallback(jsCallback, "Parse upload params failed.");
            return null;
        }

        JSONObject object = (JSONObject) params;

        // A missing url becomes an empty string and a present but null one stays null; checkURL
        // rejects both.
        String url = object.containsKey(KEY_URL) ? object.getString(KEY_URL) : "";
        if (!checkURL(url)) {
            onFailCallback(jsCallback, "url request parameters are required");
            return null;
        }

        String fileName = null;
        if (object.containsKey(KEY_FILE_NAME)) {
            fileName = object.getString(KEY_FILE_NAME);
        }
        // A filename failure reports a plain message string rather than onFailCallback's errMsg
        // map, with the same code 202.
        if (!checkFileName(fileName)) {
            if (jsCallback != null) {
                jsCallback.invoke(Result.builder().fail("Invalid fileName param", 202));
            }
            return null;
        }

        long timeout = getTimeout(object);

        JSONObject header = getHeader(object);

        DownloadBean downloadBean = new DownloadBean(mWXSDKInstance);
        downloadBean.url = url;
        downloadBean.timeout = timeout;
        downloadBean.header = header;
        downloadBean.fileName = fileName;
        downloadBean.callback = jsCallback;

        return new DynaTypeModuleFactory<DownloadModule>(DownloadModule.class, new Object[]{downloadBean}, true,
                false);
    }

    private boolean checkURL(String url) {
        if (TextUtils.isEmpty(url) || url.trim().isEmpty()
                || !((url.trim().toLowerCase(Locale.US).startsWith("http://")
                || url.trim().toLowerCase(Locale.US).startsWith("https://")))) {
            return false;
        }
        return true;
    }

    private boolean checkFileName(String fileName) {
        // An absent or empty name passes and leaves fileName null or empty in the bean. Length is
        // counted in bytes of the default charset, so 100 three-byte UTF-8 characters (300 bytes)
        // fail even though they are only 100 characters.
        if (!TextUtils.isEmpty(fileName)) {
            byte[] fileNameBytes = fileName.getBytes(Charset.defaultCharset());

            if (fileNameBytes.length > 255) {
                return false;
            }
            // reject null bytes and relative path segments
            if (fileName.matches("" +
                    ".*(%00|\\./|\\.\\./|\\.\\\\\\.\\\\).*" +
                    "")) {
                // Reached when %00, ./ or .\.\ occurs anywhere, e.g. in a/../b or ./x;
                // String.matches needs a whole-string match, hence the .* on both sides.
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from an empty object so that a missing header, or one that makes getJSONObject throw,
     * still yields a header set; the result always passes through
     * HttpHeaderUtil.getExtendedHeaders.
     */
    private JSONObject getHeader(JSONObject object) {
        JSONObject header = new JSONObject();
        try {
            if (object != null && object.containsKey(KEY_HEADER)) {
                header = object.getJSONObject(KEY_HEADER);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get header exception");
        }
        header = HttpHeaderUtil.getExtendedHeaders(header);
        return header;
    }

    private long getTimeout(JSONObject object) {
        // get timeout

        if (!object.containsKey(KEY_TIMEOUT)) {
            return DEFAULT_TIME_OUT;
        }

        long timeout = DEFAULT_TIME_OUT;
        try {
            timeout = object.getLongValue(KEY_TIMEOUT);
        } catch (JSONException e) {
            // real timeout will use default 10 * 1000
            FastLogUtils.e(TAG, "Parse timeout failed.");
        }
        // getLongValue yields 0 for a null value, and a JSONException keeps the default; both then
        // end as 10 * 1000. E.g. 150 or 200 gives 10000, while 5000 stays 5000.
        if (timeout <= DEFAULT_TIME_OUT_MIN_LIMIT) {
            return DEFAULT_TIME_OUT;
        }

        return timeout;
    }

    /**
     * Wraps the message in an errMsg map under code 202; with a null callback the failure is
     * dropped without a trace.
     */
    private void onFailCallback(JSCallback jsCallback, String message) {
        if (jsCallback != null) {
            Map<String, Object> errorMessage = new HashMap<>();
            errorMessage.put("errMsg", message);
            jsCallback.invoke(Result.builder().fail(errorMessage, 202));
        }
    }

}
