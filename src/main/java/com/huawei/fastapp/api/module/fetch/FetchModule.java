/*
 * Implements the JavaScript fetch call: it checks the request parameters, turns the JSON request
 * description into an OkHttp request, sends it asynchronously and hands the response back through
 * the JS callback. fetch builds the shared client on first use through initClient, reusing the
 * builder that the constructor starts creating on a background task. It then runs checkInput,
 * getHeaders, extractHeaders and buildRequest, which either appends data to the URL via buildUrl
 * or builds a body via buildRequestBody. On response, buildPayload gathers headers, status and
 * body, and getResData turns the body into text, parsed JSON, bytes or a temp-file URI according
 * to responseType. Failures reach JS through handleFail or checkInput as failed results with codes
 * 200, 202 or 203.
 */
package com.huawei.fastapp.api.module.fetch;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.commons.ssl.SslSettings;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import com.tortetia.litegames.AcceptLanguageHelper;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.NetworkUtil;
import com.tortetia.litegames.OkHttpTimeoutConfig;
import com.tortetia.litegames.StringResIds7;
import com.tortetia.litegames.UserAgentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * fetch fast app platform api.
 */
public class FetchModule extends QAModule {
    private static final String TAG = "FetchModule";

    /**
     * Set with Request.Builder.header, which replaces any Referer the JS headers already added.
     */
    public static final String HEADER_KEY_REFERER = "Referer";

    protected static final String KEY_URL = "url";

    /**
     * Request parameter key that holds the caller's headers; KEY_HEADERS below is the key used for
     * the response headers in the payload.
     */
    private static final String KEY_HEADER = "header";

    private static final String KEY_HEADERS = "headers";

    private static final String KEY_DATA = "data";

    /**
     * Payload key for the HTTP status code of a completed response.
     */
    private static final String KEY_RETURN_CODE = "code";

    /**
     * Used both in failure maps for the error message and in success payloads for the HTTP reason
     * phrase.
     */
    private static final String STATUS_TEXT = "statusText";
    /**
     * The responseType values are matched after lowercasing in getResData; any other value, or
     * none, falls through to content-type sniffing in getResDefault.
     */
    private static final String RESPONSETYPE_TEXT = "text";

    private static final String RESPONSETYPE_JSON = "json";
    private static final String RESPONSETYPE_ARRAYBUFFER = "arraybuffer";
    private static final String RESPONSETYPE_FILE = "file";
    /**
     * Matched as a prefix with startsWith, while the XML, JSON and JavaScript types below are
     * matched with contains, so parameters such as a charset do not stop a match.
     */
    private static final String CONTENT_TYPE_TEXT = "text/";
    private static final String CONTENT_TYPE_XML = "application/xml";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CONTENT_TYPE_STREAM = "application/octet-stream";
    private static final String CONTENT_TYPE_JAVASCRIPT = "application/javascript";
    /**
     * Default Content-Type for string bodies when the JS headers give none.
     */
    private static final String CONTENT_TYPE_TEXT_PLAIN_UTF8 = "text/plain; charset=utf-8";
    /**
     * Default Content-Type for JSONObject bodies when no Content-Type header is set; the body is
     * then form-encoded by getHttpBody.
     */
    private static final String CONTENT_TYPE_URLENCODED = "application/x-www-form-urlencoded";
    protected static final String KEY_RESPONSETYPE = "responseType";
    private static final String KEY_METHOD = "method";
    private static final String KEY_CONTENT_TYPE = "Content-Type";
    /**
     * Compared with the current app's minimum platform version in extractHeaders; the Referer
     * header is added only when the app declares this version or higher.
     */
    private static final int MIN_PLATEFORM_SUPPORT_REFERER = 1073;
    /**
     * Passed to PackInfoUtils.isNeedSupportPlatform to choose between JSON.parse, which also
     * accepts arrays, and JSON.parseObject for the json response type.
     */
    private static final int MIN_PLATFORM_SUPPORT_JSONARRAY = 1078;
    /**
     * Guards the double-checked creation of clientBuilder; the field is volatile so the unlocked
     * first check sees a fully constructed builder.
     */
    private final Object clientBuilderLock = new Object();

    /**
     * OkHttp client builder, initialized lazily
     */
    protected volatile OkHttpClient.Builder clientBuilder;

    /**
     * Compared case-insensitively with the JS header names, and used as the header name when the
     * default user agent is added.
     */
    private static final String KEY_USER_AGENT = "user-agent";

    /**
     * Constructor, starts initializing the client builder in the background.
     */
    public FetchModule() {
        // The builder is prepared on a background task so the first fetch can skip that work; if
        // the task has not run yet, initClient calls initClientBuilder itself and the lock keeps
        // the two paths from each creating a builder.
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                initClientBuilder();
            }
        }, "FetchModule-OkHttpClientInit");
    }

    private void initClientBuilder() {
        FastLogUtils.i(TAG, "begin initClientBuilder");
        // Unlocked fast path; once the builder exists no lock is taken.
        if (clientBuilder == null) {
            synchronized (clientBuilderLock) {
                // Checked again under the lock because another thread may have created the builder
                // between the first check and acquiring the lock.
                if (clientBuilder == null) {
                    clientBuilder = new OkHttpClient.Builder();
                    // SSL settings are applied once, when the builder is created, and carry over
                    // to the client built from it.
                    SslSettings.applyOkHttpSsl(clientBuilder);
                    FastLogUtils.i(TAG, "Initialize clientBuilder end");
                }
            }
        }
    }

    /**
     * http client
     */
    protected OkHttpClient mClient;

    private Map<String, JSCallback> callbacks = new ConcurrentHashMap<String, JSCallback>();

    /**
     * default user agent
     */
    private String defaultUserAgent = null;

    /**
     * Main processing function: receive fetch request from js, process, callback the result to js.
     *
     * @param param param from js, include url, headers and callback function name
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void fetch(JSONObject param, final JSCallback callback) {
        FastLogUtils.iF(TAG, "invoke fetch.fetch()");

        // The client is built on the first fetch, with timeouts for the current instance, and
        // reused by every later fetch on this module.
        if (mClient == null) {
            initClient();
        }

        final int reqId = hashCode(); // need to insert an id in order to compute the network response time
        FastLogUtils.d(TAG, reqId + "[KPI]fetch()," + "Request:" + (param == null ? "" : param));

        // On failure checkInput has already reported code 202 to the callback, so fetch only
        // returns.
        boolean paramCheckSuccess = checkInput(param, callback);
        if (!paramCheckSuccess) {
            FastLogUtils.eF(TAG, "fetch err, invalid param.");
            return;
        }

        // Checked before any parsing, so an offline device gets code 203 even when the parameters
        // are also invalid in other ways.
        if (!NetworkUtil.isNetworkAvailable(mQASDKInstance.getContext())) {
            FastLogUtils.eF(TAG, "fetch err, you should connect to network");
            handleFail(callback, 203, "Network not available!");
            return;
        }

        try {
            final String url = param.getString(KEY_URL);
            // Trace section named by the URL hash; it is closed after the call has been enqueued.
            Trace.beginSection("fetch " + url.hashCode());
            JSONObject headers = getHeaders(param);
            // Captured as final so the asynchronous callback can pass it to buildPayload.
            final String responseType = param.getString(KEY_RESPONSETYPE);
            final long requestStartTime;

            Request.Builder builder = new Request.Builder();
            // Only the builder receives the extracted headers; buildRequest below still reads
            // Content-Type from the headers object returned by getHeaders.
            extractHeaders(headers, builder);

            FastLogUtils.iF(TAG, "begin to generate http request");

            // Sets method, body and URL; bad data or an unusable URL throws here and is turned
            // into code 202 by the catch blocks.
            buildRequest(builder, param, headers, url);
            Request request = builder.build();

            FastLogUtils.iF(TAG, "The HTTP request body has been constructed. ready to send");

            // Elapsed-realtime start point used for the latency logged in onResponse.
            requestStartTime = SystemClock.elapsedRealtime();
            // OkHttp runs these callbacks on its own worker threads, not on the thread that called
            // fetch.
            okhttp3.Callback okCallback = new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only the exception class name is sent to JS; the message goes to the logs
                    // and to the BI report.
                    String errorInfo = "fetch failed:" + e.getClass().getName();
                    FastLogUtils.eF(TAG, "fetch failed: " + e.getMessage());
                    FastLogUtils.print2Ide(Log.ERROR, "fetch failed: " + e.getMessage());
                    // Failures are reported to BI only for FastSDKInstance hosts with a reporter,
                    // using the fixed code -1001 in place of an HTTP status.
                    if (mQASDKInstance instanceof FastSDKInstance) {
                        IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
                        if (reporter != null) {
                            reporter.reportStatus(mQASDKInstance.getContext(),
                                    BiInstanceInfo.resolvePackageName(mQASDKInstance), BiInstanceInfo.resolvePagePath(mQASDKInstance),
                                    e.getMessage(), -1001);
                        }
                    }
                    // Transport failures such as timeouts or refused connections reach JS as a
                    // failed result with code 200.
                    handleFail(callback, 200, errorInfo);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Separate trace section for response handling, since it runs after fetch has
                    // returned.
                    Trace.beginSection("fetch new callback onResponse()");
                    if (response != null) {
                        // Latency is the elapsed time since the request was enqueued, for example
                        // a start at 1000 ms and a response at 1250 ms logs 250.
                        FastLogUtils.d(TAG, reqId + "|" + (SystemClock.elapsedRealtime() - requestStartTime)
                                + "[KPI]fetch onResponse: " + response.code() + "|" + url);
                        if (mQASDKInstance instanceof FastSDKInstance) {
                            IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
                            if (reporter != null) {
                                reporter.reportStatus(mQASDKInstance.getContext(),
                                        BiInstanceInfo.resolvePackageName(mQASDKInstance),
                                        BiInstanceInfo.resolvePagePath(mQASDKInstance),
                                        null, response.code());
                            }
                        }
                    }

                    // The payload is built for every HTTP status, so 404 or 500 responses still
                    // reach JS through buildPayload rather than handleFail.
                    if (callback != null) {
                        Result.Payload payload = buildPayload(responseType, response);
                        callback.invoke(payload);
                    } else {
                        FastLogUtils.wF(TAG, "The call back is null, cannot report to js");
                    }
                    Trace.endSection();
                }
            };

            // enqueue returns at once; the result arrives later through okCallback.
            mClient.newCall(request).enqueue(okCallback);
            FastLogUtils.iF(TAG, "handle fetch completed");
            Trace.endSection();
        } catch (RuntimeException e) {
            FastLogUtils.eF(TAG, "buildRequestBody failed:Runtime exception");
            FastLogUtils.print2Ide(Log.ERROR, "buildRequestBody failed.\n" + Log.getStackTraceString(e));
            handleFail(callback, 202, "param error.");
            throw e;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "buildRequestBody failed:" + e.getMessage());
            FastLogUtils.print2Ide(Log.ERROR, "buildRequestBody failed.\n" + Log.getStackTraceString(e));
            handleFail(callback, 202, "param error.");
        }
    }

    /**
     * check input params
     * 
     * @param param
     *            param
     * @param callback
     *            callback
     * @return boolean
     */
    protected boolean checkInput(JSONObject param, final JSCallback callback) {
        // Passes only when param is non-null and has a non-empty url; a missing param and an empty
        // url both fall through to the same error.
        if (param != null) {
            String url = param.getString(KEY_URL);

            if (!TextUtils.isEmpty(url)) {
                return true;
            }

            FastLogUtils.wF(TAG, "You should specify an url");
        }

        // Reports the same failure shape that handleFail builds, with ERR_INVALID_REQUEST and code
        // 202.
        if (callback != null) {
            /* Handle exception */
            Map<String, Object> map = new HashMap<String, Object>(1);
            map.put(STATUS_TEXT, "ERR_INVALID_REQUEST");
            callback.invoke(Result.builder().fail(map, 202));
            // In restriction run mode the error is also raised as a render error on the instance.
            if (FastAppRegistry.RunMode.RESTRICTION == FastAppRegistry.getRunMode() && mQASDKInstance instanceof FastSDKInstance) {
                ((FastSDKInstance) mQASDKInstance).onRenderError("202", "ERR_INVALID_REQUEST");
            }
        }

        return false;
    }

    /**
     * get headers from param
     * 
     * @param param
     *            param
     * @return JSONObject
     */
    protected JSONObject getHeaders(JSONObject param) {
        JSONObject headers;
        try {
            // fastjson throws JSONException when the value cannot be turned into an object, for
            // example "header": "abc", and that case yields null.
            headers = param.getJSONObject(KEY_HEADER);
        } catch (JSONException e) {
            FastLogUtils.wF(TAG, "can not obtain head argument, can not be case to json object");
            headers = null;
        }
        return headers;
    }

    /**
     * transfer param headers to builder
     * 
     * @param headers
     *            headers
     * @param builder
     *            builder
     */
    protected void extractHeaders(JSONObject headers, Request.Builder builder) {
        // The default user agent is recomputed on every call and kept in the defaultUserAgent
        // field.
        defaultUserAgent = new UserAgentProvider().getUserAgent(mQASDKInstance);

        // The loop below works on the object returned here, which may differ from the one passed
        // in.
        headers = AcceptLanguageHelper.ensureAcceptLanguage(headers);
        boolean isUaAdded = false;
        for (String key : headers.keySet()) {
            // The match is case-insensitive, so "User-Agent" also suppresses the default; a null
            // value neither counts nor is added.
            if (KEY_USER_AGENT.equalsIgnoreCase(key) && headers.get(key) != null) {
                isUaAdded = true;
            }
            if ((key != null) && (headers.get(key) != null)) {
                // Values are added as strings via getString, and addHeader appends rather than
                // replaces.
                builder.addHeader(key, (headers.getString(key)));
            }
        }

        // The default user agent is sent only when JS supplied none.
        if (!isUaAdded) {
            builder.addHeader(KEY_USER_AGENT, defaultUserAgent);
        }

        // The Referer needs both the current app info and a context for the string resource;
        // without either it is not added.
        Context context = mQASDKInstance != null ? mQASDKInstance.getContext() : null;
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if ((appInfo != null) && (context != null) && (appInfo.getMinPlatformVersion() >= MIN_PLATEFORM_SUPPORT_REFERER)) {
            int versionCode = appInfo.getVersionCode();
            String packageName = appInfo.getPackageName();
            boolean isRpk = QAEnvironment.isApkLoader();
            // The format resource depends on whether the APK loader environment is active.
            int matche = isRpk ? StringResIds7.REFERER_APK_LOADER : StringResIds7.REFERER_DEFAULT;
            String referer = context.getResources().getString(matche);
            // The format receives the package name then the version code; Locale.ENGLISH keeps
            // formatting independent of the device locale.
            builder.header(HEADER_KEY_REFERER, String.format(Locale.ENGLISH, referer, packageName, versionCode));
        }
    }

    /**
     * Package the error code and error message and callback js.
     *
     * @param callback js callback
     * @param statusCode error code
     * @param statusMsg error message
     */
    protected void handleFail(JSCallback callback, int statusCode, String statusMsg) {
        // With no callback the failure is only logged.
        if (callback != null) {
            /* Call back to js */
            Map<String, Object> errorMap = new HashMap<String, Object>(1);
            errorMap.put(STATUS_TEXT, statusMsg);
            callback.invoke(Result.builder().fail(errorMap, statusCode));
            // In restriction run mode the status code is also passed to onRenderError as a string.
            if (FastAppRegistry.RunMode.RESTRICTION == FastAppRegistry.getRunMode()
                    && (mQASDKInstance instanceof FastSDKInstance)) {
                ((FastSDKInstance) mQASDKInstance).onRenderError("" + statusCode, statusMsg);
            }
        } else {
            FastLogUtils.wF(TAG, "report js call back failed, call back is null");
        }
    }

    /**
     * Initialize the http client mClient
     */
    protected void initClient() {
        FastLogUtils.i(TAG, "begin initClient");

        // The background task from the constructor may not have run yet, so the builder is created
        // here if needed.
        if (clientBuilder == null) {
            initClientBuilder();
        }

        FastSDKInstance instance;
        if (mQASDKInstance instanceof FastSDKInstance) {
            instance = (FastSDKInstance) mQASDKInstance;
            // applyTimeouts returns the builder to use, which is stored back into the shared
            // field; non-Fast instances get timeouts with a null instance.
            clientBuilder = OkHttpTimeoutConfig.getInstance().applyTimeouts(clientBuilder, instance);
        } else {
            clientBuilder = OkHttpTimeoutConfig.getInstance().applyTimeouts(clientBuilder, null);
        }

        // The network interceptor is added only when an inspector is present.
        if (FetchInterceptor.isInspectorPresent()) {
            clientBuilder.addNetworkInterceptor(new FetchInterceptor());
        }
        // build takes a snapshot of the builder's current settings; later changes to clientBuilder
        // do not affect mClient.
        mClient = clientBuilder.build();
        FastLogUtils.i(TAG, "Initialize http client end");
    }

    /**
     * Build different request body based on different request.
     *
     * @param param param from js, include url, params and callback function name
     * @param headers headers
     * @return request body
     */
    private RequestBody buildRequestBody(@NonNull JSONObject param, JSONObject headers) throws JSONException,
            IllegalArgumentException {
        MediaType contentType = null;
        String bodyStr = null;
        byte[] byteArrayBuffer = null;
        // Looks up the exact key "Content-Type" and then "content-type"; a key such as
        // "CONTENT-TYPE" is not found and the defaults below apply.
        String contentTypeStr = getDataIgnoreCase(headers, KEY_CONTENT_TYPE);
        // Without a data key the request gets an empty body.
        if (param.containsKey(KEY_DATA)) {
            Object rawData = param.get(KEY_DATA);
            // Objects become JSON text or form encoding in getHttpBody; with no Content-Type given
            // they are form-encoded and labelled as URL-encoded.
            if (rawData instanceof JSONObject) {
                JSONObject json = (JSONObject) rawData;
                bodyStr = getHttpBody(json, contentTypeStr);
                if (TextUtils.isEmpty(contentTypeStr)) {
                    contentTypeStr = CONTENT_TYPE_URLENCODED;
                }
            } else if (rawData instanceof String) {
                // Strings are sent unchanged, labelled as UTF-8 plain text unless the caller set a
                // type.
                bodyStr = (String) rawData;
                if (TextUtils.isEmpty(contentTypeStr)) {
                    contentTypeStr = CONTENT_TYPE_TEXT_PLAIN_UTF8;
                }
            } else if (rawData instanceof JSONArray) {
                // Arrays are always sent as JSON text, labelled application/json unless the caller
                // set a type.
                JSONArray jsonArray = (JSONArray) rawData;
                bodyStr = jsonArray.toJSONString();
                if (TextUtils.isEmpty(contentTypeStr)) {
                    contentTypeStr = CONTENT_TYPE_JSON;
                }
            } else if (rawData instanceof byte[]) {
                byteArrayBuffer = (byte[]) rawData;
                // An empty byte array throws IllegalArgumentException, which fetch reports as code
                // 202 and rethrows.
                if (byteArrayBuffer.length == 0) {
                    FastLogUtils.eF(TAG, "build request array buffer size out of memory");
                    throw new IllegalArgumentException("fetch post body: array buffer size out of memory");
                }
                contentTypeStr = TextUtils.isEmpty(contentTypeStr) ? CONTENT_TYPE_STREAM : contentTypeStr;
            } else {
                // Any other data type, such as a number, produces an empty body.
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
        if (!TextUtils.isEmpty(contentTypeStr)) {
            contentType = MediaType.parse(contentTypeStr);
        }

        if (byteArrayBuffer != null) {
            return RequestBody.create(contentType, byteArrayBuffer);
        } else {
            // A null body string, from an unsupported data type or a failed form encoding, is sent
            // as an empty body.
            return RequestBody.create(contentType, (bodyStr == null) ? "" : bodyStr);
        }
    }

    /**
     * Used for GET, HEAD, DELETE and unknown methods, where data goes into the query string
     * instead of a body.
     */
    private String buildUrl(String url, JSONObject param) throws UnsupportedEncodingException {
        if (!param.containsKey(KEY_DATA)) {
            return url;
        }
        String dataStr = null;
        Object data = null;
        Object rawData = param.get(KEY_DATA);
        // Objects are form-encoded, for example {"a":"1"} becomes a=1.
        if (rawData instanceof JSONObject) {
            data = rawData;
            dataStr = jsonObject2String((JSONObject) data);
        } else if (rawData instanceof String) {
            // A string holding a JSON object is form-encoded like an object; any other string, for
            // example "a=1&b=2", is appended as it stands.
            try {
                data = JSON.parse((String) rawData);
            } catch (JSONException e) {
                FastLogUtils.d("response is not Json.");
            }
            if (!(data instanceof JSONObject)) {
                dataStr = (String) rawData;
            } else {
                dataStr = jsonObject2String((JSONObject) data);
            }
        } else if (rawData instanceof JSONArray) {
            // Arrays are appended as raw JSON text, without URL encoding.
            JSONArray jsonArray = (JSONArray) rawData;
            dataStr = jsonArray.toJSONString();
        } else if (rawData instanceof byte[]) {
            // Bytes are decoded as UTF-8 and then follow the same rule as strings.
            dataStr = new String((byte[]) rawData, Charset.forName("UTF-8"));
            try {
                data = JSON.parse(dataStr);
            } catch (JSONException e) {
                FastLogUtils.d("response is not Json.");
            }
            if (!(data instanceof JSONObject)) {
                data = dataStr;
            } else {
                dataStr = jsonObject2String((JSONObject) data);
            }
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }

        // Empty data leaves the URL unchanged, so no trailing "?" is added.
        if (TextUtils.isEmpty(dataStr)) {
            return url;
        }
        if (url.contains("?")) {
            url += "&" + dataStr;
        } else {
            url += "?" + dataStr;
        }
        FastLogUtils.d("build url : " + url);
        return url;
    }

    /**
     * Builds key=value pairs joined by '&'; keys are written as they are while values are
     * URL-encoded as UTF-8, so {"q":"a b"} becomes q=a+b.
     */
    private String jsonObject2String(JSONObject jsonObject) throws JSONException {
        StringBuilder buffer = new StringBuilder();
        Iterator<String> it = jsonObject.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (buffer.length() > 0) {
                buffer.append('&');
            }
            Object value = null;
            String valueStr = "";
            try {
                value = jsonObject.get(key);
                // A null value is written as an empty value, for example n=.
                if (null != value) {
                    valueStr = URLEncoder.encode(value.toString(), "utf-8");
                }
            } catch (Exception e) {
                // A value that fails to encode is logged and written as an empty value, so the key
                // is still present.
                FastLogUtils.eF(TAG, "parse " + key + " failed.");
            }
            buffer.append(key);
            buffer.append('=');
            buffer.append(valueStr);
        }
        return buffer.toString();
    }

    /**
     * Tries the key as given and then its lowercase form only; other spellings are not found, and
     * a null object or key gives null.
     */
    private String getDataIgnoreCase(JSONObject object, String key) {
        String value = null;
        if (object != null && key != null) {
            if (object.containsKey(key)) {
                value = object.getString(key);
            } else {
                value = object.getString(key.toLowerCase(Locale.US));
            }
        }
        return value;
    }

    /**
     * Build a series of configuration parameters and callback the result to js.
     *
     * @param responseType response type requested by js
     * @param response http response
     * @return payload
     */
    protected Result.Payload buildPayload(String responseType, Response response) {
        Map<String, Object> map = new QAHashMap<String, Object>();

        // A null response yields a failure with code 203 and ERR_CONNECT_FAILED as data.
        if (response == null) {
            map.put("data", "ERR_CONNECT_FAILED");
            return Result.builder().fail(map, 203);
        }

        // get headers
        Headers headers = response.headers();
        // A header seen once is stored as a single string; on its second occurrence the entry is
        // replaced by the list of all its values and the name goes into keys, so later repeats are
        // skipped, for example two Set-Cookie headers a and b give ["a","b"].
        JSONObject headerJson = new JSONObject();
        Set<String> keys = new HashSet<String>();
        Object value;
        int length = headers.size();
        for (int i = 0; i < length; i++) {
            String key = headers.name(i);
            if (keys.contains(key)) {
                continue;
            }
            if (headerJson.containsKey(key)) {
                keys.add(key);
                value = headers.values(key);
            } else {
                value = headers.value(i);
            }
            headerJson.put(key, value);
        }
        map.put(KEY_HEADERS, headerJson);
        map.put(KEY_RETURN_CODE, response.code()); // return code
        map.put(STATUS_TEXT, response.message()); // status text

        // A body that cannot be read or parsed becomes a failure with code 200 that still carries
        // headers, code and status text, with a fixed error string as data.
        try {
            map.put("data", getResData(responseType, response));// result
            return Result.builder().success(map);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "FetchModule parseData failed.");
            FastLogUtils.print2Ide(Log.ERROR, "FetchModule parseData failed.\n" + Log.getStackTraceString(e));
            map.put("data", "{'err':'Data parse failed!'}");
        }
        return Result.builder().fail(map, 200);
    }

    /**
     * Only logs the size; the result is not kept.
     */
    private void setResponseSize(long size) {
        FastLogUtils.i(TAG, "response size:" + size);
    }

    /**
     * Gets the data part according to the data type in the response.
     * 
     * @param responseType
     *            responseType
     * @param response
     *            response
     * @return Object
     * @throws Exception
     *             Exception
     */
    private Object getResData(String responseType, Response response) throws Exception {
        // Returned unchanged when no branch sets a value, for example when the file branch cannot
        // write a file.
        Object resData = "";
        if (responseType == null) {
            responseType = "";
        }

        // Matching ignores case, so "JSON" selects the json branch.
        responseType = responseType.toLowerCase(Locale.US);

        ResponseBody responseBody = response.body();

        // A missing body gives an empty byte array for arraybuffer and an empty string for every
        // other type.
        if (responseBody == null) {
            if (responseType.equals(RESPONSETYPE_ARRAYBUFFER)) {
                return new byte[0];
            } else {
                return resData;
            }
        }
        switch (responseType) {
            case RESPONSETYPE_TEXT:
                // string reads the whole body into memory as text.
                String stringVal = responseBody.string();
                try {
                    setResponseSize(stringVal.length());
                    resData = stringVal;
                } catch (OutOfMemoryError outOfMemoryError) {
                    throw new OutOfMemoryError("parse text OutOfMemoryError");
                }
                break;

            case RESPONSETYPE_ARRAYBUFFER:
                resData = responseBody.bytes();
                break;

            case RESPONSETYPE_JSON:
                stringVal = responseBody.string();
                try {
                    // When the platform check passes, JSON.parse also accepts arrays and scalars;
                    // otherwise only a JSON object is accepted.
                    if (PackInfoUtils.isNeedSupportPlatform(MIN_PLATFORM_SUPPORT_JSONARRAY)) {
                        resData = JSON.parse(stringVal); // call this to convert data if response is json array.
                    } else {
                        resData = JSON.parseObject(stringVal);
                    }
                    setResponseSize(stringVal.length());
                } catch (JSONException e) {
                    // Parse errors are rethrown with a fixed message, and buildPayload turns them
                    // into a failed payload.
                    throw new JSONException("parse json error");
                }
                break;
            case RESPONSETYPE_FILE:
                // Outside a FastSDKInstance the body is closed and an empty string is returned.
                if (!(mQASDKInstance instanceof FastSDKInstance)) {
                    responseBody.close();
                    break;
                }

                FastSDKInstance fastSDKInstance = (FastSDKInstance) mQASDKInstance;
                // A file needs a package name from the platform config; without one the result
                // stays an empty string.
                if (TextUtils.isEmpty(fastSDKInstance.getPlatformConfig().getPackageName())) {
                    FastLogUtils.eF("rpk is illegal, no package info.");
                    break;
                }
                // The body is written to a temp file and JS receives the URI from transformToUri;
                // an empty body produces no file and an empty string.
                File tempFile = getTmpFile(fastSDKInstance, response);
                if (tempFile != null) {
                    resData = FileUtil.transformToUri(((FastSDKInstance) mQASDKInstance).getSdkFacade(),
                            FileUtil.getCanonicalPath(tempFile));
                }
                break;
            default:
                // Unknown or missing response types are decided from the response content type.
                resData = getResDefault(response, responseBody.contentType());
                break;
        }
        return resData;
    }

    /**
     * Gets the data httpbody according param and contentTypeStr.
     * 
     * @param param
     *            param
     * @param contentTypeStr
     *            contentTypeStr
     * @return String
     */
    private String getHttpBody(JSONObject param, String contentTypeStr) {
        // JSON text is used only when the Content-Type contains application/json and
        // isPlatformVersionSupported passes for 1030; otherwise the object is form-encoded.
        if (contentTypeStr != null && contentTypeStr.toLowerCase(Locale.US).contains(CONTENT_TYPE_JSON)
                && FastSDKInstance.isPlatformVersionSupported(mQASDKInstance, 1030)) {
            return param.toJSONString();
        } else {
            String paramStr = null;
            try {
                paramStr = jsonObject2String(param);
            } catch (Exception e) {
                // An encoding failure is logged and null is returned, which buildRequestBody sends
                // as an empty body.
                FastLogUtils.wF(TAG, e);
            }
            return paramStr;
        }
    }

    /**
     * Gets the data content type part according to mediaType at default
     * 
     * @param response
     *            response
     * @param mediaType
     *            mediaType
     * @return String
     * @throws IOException
     *             IOException
     */
    private String getResDefault(Response response, MediaType mediaType) throws IOException {
        ResponseBody responseBody = response.body();
        Boolean isText = false;

        if (responseBody == null) {
            return "";
        }

        // A media type is text-like when it starts with text/ or contains the XML, JSON or
        // JavaScript type, so "application/json; charset=utf-8" is returned as a string.
        if (mediaType != null) {
            String mediaTypeStr = mediaType.toString().toLowerCase(Locale.US);

            if (mediaTypeStr.startsWith(CONTENT_TYPE_TEXT) || mediaTypeStr.contains(CONTENT_TYPE_XML)
                    || mediaTypeStr.contains(CONTENT_TYPE_JSON) || mediaTypeStr.contains(CONTENT_TYPE_JAVASCRIPT)) {
                isText = true;
            }
        }

        if (isText) {
            String bodyStr = responseBody.string();
            setResponseSize(bodyStr.length());
            return bodyStr;
        } else {
            // Binary bodies go to a temp file as in the file branch; outside a FastSDKInstance the
            // body is closed and an empty string returned.
            if (!(mQASDKInstance instanceof FastSDKInstance)) {
                responseBody.close();
                return "";
            }

            FastSDKInstance fastSDKInstance = (FastSDKInstance) mQASDKInstance;
            if (TextUtils.isEmpty(fastSDKInstance.getPlatformConfig().getPackageName())) {
                FastLogUtils.eF(TAG, "rpk is illegal, no package info.");
                return "";
            }
            // Holds the transformToUri result, or stays empty when no file was written.
            String base64str = "";
            File tempFile = getTmpFile(fastSDKInstance, response);
            if (tempFile != null) {
                base64str = FileUtil.transformToUri(((FastSDKInstance) mQASDKInstance).getSdkFacade(),
                        FileUtil.getCanonicalPath(tempFile));
            }
            return base64str;
        }
    }

    /**
     * Writes the response body to a temp file; returns null for an empty body or when the file can't be created.
     */
    private File getTmpFile(FastSDKInstance instance, Response response) throws IOException {
        InputStream ins = null;
        OutputStream os = null;
        File tempFile = null;
        // The body is copied in chunks of up to 2048 bytes.
        byte[] buf = new byte[2048];
        int len = 0;
        long fileSize = 0;
        try {
            ins = response.body().byteStream();

            // The first read decides whether any file is created; an empty body returns null and
            // leaves nothing on disk.
            len = ins.read(buf);

            if (len != -1) {
                // The name is "fetch_" plus the current milliseconds and an extension from
                // getFileEnd, for example fetch_123.json.
                String tmpFileName = "fetch_" + System.currentTimeMillis() + "." + getFileEnd(response);
                tempFile = new File(new AppContext(instance).getTempDir(), tmpFileName);

                if (tempFile.createNewFile()) {
                    os = new FileOutputStream(tempFile);
                } else {
                    // tempFile is cleared before throwing so the catch below does not delete an
                    // existing file that has the same name.
                    String path = tempFile.getCanonicalPath();
                    tempFile = null;
                    throw new IOException("create file err!, path : " + path);
                }

                // Writes the chunk already read, then keeps reading until end of stream, counting
                // bytes for the size log.
                while (len != -1) {
                    fileSize += len;
                    os.write(buf, 0, len);
                    len = ins.read(buf);
                }
                os.flush();

                setResponseSize(fileSize);

            }
        } catch (RuntimeException e) {
            // Runtime exceptions still reach buildPayload, which turns them into a failed payload.
            // Checked ones are only logged when no file was created; a failed write discards the
            // file and is rethrown.
            throw e;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getResData write file failed.");
            if (tempFile != null) {
                IOUtils.closeQuietly(os);
                tempFile.delete();
                throw new IOException("write file failed", e);
            }
        } finally {
            // Both streams are closed on every path; the output stream may already be closed by
            // the catch block.
            IOUtils.closeQuietly(ins);
            IOUtils.closeQuietly(os);
        }
        return tempFile;
    }

    /**
     * The extension comes from the Content-Type through MimeTypeMap, then from the request URL,
     * then falls back to "tmp"; for example image/png gives png.
     */
    private String getFileEnd(Response response) {
        String extension = null;
        String contentType = getContentType(response);
        if (!TextUtils.isEmpty(contentType)) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
        }
        if (TextUtils.isEmpty(extension)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(response.request().url().toString());
        }

        if (TextUtils.isEmpty(extension)) {
            extension = "tmp";
        }
        return extension;
    }

    /**
     * Header names are compared case-insensitively; the first matching value is returned in
     * lowercase, or null when there is none.
     */
    private String getContentType(Response response) {
        for (String headerName : response.headers().names()) {
            if ("content-type".equalsIgnoreCase(headerName)) {
                return response.header(headerName).toLowerCase(Locale.US);
            }
        }
        return null;
    }

    /**
     * get http request method
     * 
     * @param param
     *            JSONObject
     * @return method
     */
    private String getMethod(JSONObject param) {
        // A missing method means GET; others are uppercased, so "post" becomes POST.
        String method = param.getString(KEY_METHOD);
        method = method != null ? method.toUpperCase(Locale.US) : "GET";
        return method;
    }

    /**
     * build different request by method
     * 
     * @param builder
     *            builder
     * @param param
     *            param
     * @param headers
     *            headers
     * @param url
     *            url
     * @throws UnsupportedEncodingException
     *             UnsupportedEncodingException
     * @throws IllegalArgumentException
     *             IllegalArgumentException
     * @throws NullPointerException
     *             NullPointerException
     */
    protected void buildRequest(Request.Builder builder, JSONObject param, JSONObject headers, String url)
            throws UnsupportedEncodingException, IllegalArgumentException, NullPointerException {
        // GET, HEAD and DELETE carry data in the URL; POST, PUT, PATCH, OPTIONS, TRACE and CONNECT
        // carry it in a body.
        String method = getMethod(param);
        switch (method) {
            case "HEAD":
                FastLogUtils.d(TAG, "build head request");
                // HEAD and DELETE are sent without a body, with any data appended to the URL.
                builder.head();
                url = buildUrl(url, param);
                break;
            case "DELETE":
                FastLogUtils.d(TAG, "build delete request");
                builder.delete();
                url = buildUrl(url, param);
                break;
            case "POST":
                FastLogUtils.d(TAG, "build post request");
                builder.post(buildRequestBody(param, headers));
                break;
            case "PUT":
                FastLogUtils.d(TAG, "build put request");
                builder.put(buildRequestBody(param, headers));
                break;
            case "PATCH":
                FastLogUtils.d(TAG, "build patch request");
                builder.patch(buildRequestBody(param, headers));
                break;
            case "OPTIONS":
            case "TRACE":
            case "CONNECT":
                FastLogUtils.d(TAG, "build " + method + " request");
                // OPTIONS, TRACE and CONNECT are set through builder.method with the same body
                // building as POST.
                builder.method(method, buildRequestBody(param, headers));
                break;
            // Any unrecognised method, for example "FOO", is sent as GET.
            default:
                FastLogUtils.d(TAG, "build get request");
                builder.get();
                url = buildUrl(url, param);
                break;
        }
        // The URL is set last because buildUrl may have extended it; an unusable URL throws here
        // and fetch reports code 202.
        builder.url(url);
    }

}
