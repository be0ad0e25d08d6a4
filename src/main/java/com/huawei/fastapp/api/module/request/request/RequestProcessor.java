/*
 * Turns a script-side request description into an OkHttp request, and turns the response back into
 * a result payload for the script. buildRequest picks the HTTP method and then does one of two
 * things: it encodes the body into the query string (GET, DELETE, HEAD and unknown methods), or it
 * builds a request body with a content type taken from the body's Java type when the headers give
 * none. extractHeaders copies the caller's headers and adds a default user agent and a Referer.
 * buildPayload collects headers, status and the body, decoding the body by the requested response
 * type or else by content type, and saves non-text bodies to a file when the instance can store
 * one.
 */
package com.huawei.fastapp.api.module.request.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.request.BaseRequestProcess;
import com.huawei.fastapp.api.module.request.upload.RequestBodyProxy;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.HttpHeaderUtil;
import com.huawei.fastapp.api.utils.UserAgentBuilder;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestProcessor extends BaseRequestProcess {

    private static final String TAG = "RequestProcessor";

    private static final String USER_AGENT_HEADER = "user-agent";

    private static final String DATA_KEY = "data";

    private static final String HEADER_KEY = "header";

    private static final String STATUS_CODE_KEY = "statusCode";

    private static final String STATUS_TEXT_KEY = "statusText";

    private static final String REFERER_HEADER = "Referer";

    /**
     * Lowest package min platform version for which extractHeaders adds a Referer header.
     */
    private static final int MIN_PLATFORM_VERSION = 1073;

    private static final String CONTENT_TYPE_HEADER = "Content-Type";

    private static final String RESPONSE_TYPE_TEXT = "text";

    private static final String RESPONSE_TYPE_JSON = "json";

    private static final String RESPONSE_TYPE_ARRAYBUFFER = "arraybuffer";

    private static final String RESPONSE_TYPE_FILE = "file";

    private static final String XML_CONTENT_TYPE = "application/xml";

    private static final String JSON_CONTENT_TYPE = "application/json";

    private static final String JAVASCRIPT_CONTENT_TYPE = "application/javascript";

    private static final String OCTET_STREAM_CONTENT_TYPE = "application/octet-stream";

    private static final String TEXT_PLAIN_UTF8_CONTENT_TYPE = "text/plain; charset=utf-8";

    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    private static final String TEXT_PREFIX = "text/";

    /**
     * Used for the platform version check in serializeBody, the user agent and the context for
     * Referer strings. Saved responses go to this instance's files directory only when it is a
     * FastSDKInstance; other instance types get no file output.
     */
    private final QASDKInstance sdkInstance;

    public RequestProcessor(QASDKInstance instance) {
        sdkInstance = instance;
    }

    /**
     * Builds the body sent by POST, PUT, OPTIONS, CONNECT and TRACE. The caller's Content-Type
     * header wins. Otherwise the type follows the body: a Map gives form encoding, a String gives
     * UTF-8 plain text, a List (a JSONArray included) gives JSON text, and a byte[] gives
     * octet-stream. Any other body, null included, is sent as an empty string with the header's
     * type or with no type.
     */
    private RequestBody createRequestBody(Object requestBody, JSONObject headers,
                                                  RequestBodyProxy.ProgressListener listener)
            throws JSONException, IllegalArgumentException {
        RequestBody okBody;
        String contentType = getHeaderValue(headers, CONTENT_TYPE_HEADER);
        String data = "";
        byte[] bytes = null;
        if (requestBody instanceof Map) {
            Map bodyMap = (Map) requestBody;
            JSONObject bodyJsonObj;
            if (bodyMap instanceof JSONObject) {
                bodyJsonObj = (JSONObject) bodyMap;
            } else {
                // A plain Map is copied into a JSONObject so serializeBody can form-encode or
                // JSON-encode it.
                bodyJsonObj = new JSONObject(bodyMap);
            }

            // serializeBody sees the header value as given, so a missing Content-Type yields form
            // encoding before the form type is filled in on the next line.
            data = serializeBody(bodyJsonObj, contentType);
            contentType = TextUtils.isEmpty(contentType) ? FORM_CONTENT_TYPE : contentType;
        } else if (requestBody instanceof String) {
            data = (String) requestBody;
            contentType = TextUtils.isEmpty(contentType) ? TEXT_PLAIN_UTF8_CONTENT_TYPE : contentType;
        } else if (requestBody instanceof List) {
            data = JSON.toJSONString(requestBody);
            contentType = TextUtils.isEmpty(contentType) ? JSON_CONTENT_TYPE : contentType;
        } else if (requestBody instanceof byte[]) {
            bytes = (byte[]) requestBody;
            // An empty byte array is rejected, so a zero-length buffer never produces a request.
            if (bytes.length == 0) {
                FastLogUtils.eF(TAG, "build request array buffer size out of memory");
                throw new IllegalArgumentException("fetch post body: array buffer size out of memory");
            }
            contentType = TextUtils.isEmpty(contentType) ? OCTET_STREAM_CONTENT_TYPE : contentType;
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        // MediaType.parse returns null for a string it cannot parse, and the body then has no
        // media type.
        MediaType mediaType = TextUtils.isEmpty(contentType) ? null : MediaType.parse(contentType);
        if (null == bytes) {
            // data is null only when serializeBody failed, and the body then falls back to empty
            // text.
            okBody = RequestBody.create(mediaType, null == data ? "" : data);
        } else {
            okBody = RequestBody.create(mediaType, bytes);
        }

        // Wrapping last means progress is counted over the final encoded bytes.
        if (listener != null) {
            okBody = new RequestBodyProxy(okBody, listener);
        }
        return okBody;
    }

    /**
     * Encodes the body into the query string for GET, DELETE, HEAD and unknown methods. A JSON
     * object becomes form pairs, and so do strings or UTF-8 bytes that parse as a JSON object.
     * Other strings and bytes are appended as they are, and a JSONArray is appended as its JSON
     * text. Example: url /p?x=1 with {"a":"b c"} gives /p?x=1&a=b+c.
     */
    private String appendQueryParams(String url, Object requestBody) {
        String newUrl = null;
        String params = null;
        if (requestBody instanceof JSONObject) {
            params = toFormEncodedString((JSONObject) requestBody);
        } else if (requestBody instanceof String) {
            Object objRes = null;
            try {
                objRes = JSON.parse((String) requestBody);
            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                FastLogUtils.d("response is not Json.");
            }
            // A failed parse, or a result that is not an object such as a number or array, keeps
            // the raw string.
            if (objRes instanceof JSONObject) {
                params = toFormEncodedString((JSONObject) objRes);
            } else {
                params = (String) requestBody;
            }
        } else if (requestBody instanceof JSONArray) {
            params = ((JSONArray) requestBody).toJSONString();
        } else if (requestBody instanceof byte[]) {
            params = new String((byte[]) requestBody, Charset.forName("UTF-8"));
            Object json = null;
            try {
                json = JSON.parse(params);
            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                FastLogUtils.d("response is not Json.");
            }
            if (json instanceof JSONObject) {
                params = toFormEncodedString((JSONObject) json);
            }
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }

        // Empty or null params leave the URL untouched; a Map body that is not a JSONObject also
        // ends up here with null params.
        if (TextUtils.isEmpty(params)) {
            newUrl = url;
        } else {
            // Joins with & when the URL already has a query, otherwise starts one with ?.
            if (url.contains("?")) {
                newUrl = url + "&" + params;
            } else {
                newUrl = url + "?" + params;
            }
            FastLogUtils.d("build url : " + newUrl);
        }
        return newUrl;
    }

    /**
     * Looks up the exact key first and then its lower-case form. So 'Content-Type' and
     * 'content-type' are both found, but a form such as 'CONTENT-TYPE' is not. A null header
     * object or key gives null.
     */
    private String getHeaderValue(JSONObject headers, String targetKey) {
        if (headers == null || targetKey == null) {
            return null;
        }

        String value;
        if (headers.containsKey(targetKey)) {
            value = headers.getString(targetKey);
        } else {
            value = headers.getString(targetKey.toLowerCase(Locale.US));
        }
        return value;
    }

    /**
     * Returns JSON text only when the content type contains application/json and the platform
     * version check against 1030 passes. Every other case, including no content type, gives form
     * encoding. A form-encoding failure is logged and returns null.
     */
    private String serializeBody(JSONObject requestBody, String contentType) {
        String serializedBody;
        if (contentType == null || !contentType.toLowerCase(Locale.US).contains(JSON_CONTENT_TYPE)
                || !FastSDKInstance.isPlatformVersionSupported(sdkInstance, 1030)) {
            try {
                serializedBody = toFormEncodedString(requestBody);
            } catch (Exception e) {
                FastLogUtils.wF(TAG, e);
                serializedBody = null;
            }
        } else {
            serializedBody = requestBody.toJSONString();
        }
        return serializedBody;
    }

    /**
     * Decodes the body by responseType, compared case-insensitively. text gives a string, json a
     * JSONObject, arraybuffer the raw bytes, and file the URI of a saved copy. Anything else goes
     * to parseResponseBody, which decides by content type. Exceptions propagate to buildPayload,
     * which reports them as a failure.
     */
    private Object parseResponseData(String responseType, Response response) throws Exception {
        Object data = "";
        responseType = responseType == null ? "" : responseType;
        responseType = responseType.toLowerCase(Locale.US);
        ResponseBody body = response.body();
        // With no body, arraybuffer still yields an empty array; every other type yields an empty
        // string.
        if (body == null) {
            if (responseType.equals(RESPONSE_TYPE_ARRAYBUFFER)) {
                data = new byte[0];
            }
        } else {
            QASDKInstance instance;
            switch (responseType) {
                case RESPONSE_TYPE_TEXT:
                    data = body.string();
                    break;
                case RESPONSE_TYPE_JSON:
                    String content = body.string();
                    try {
                        data = JSON.parseObject(content);
                    } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                        // Parse failures are rethrown as JSONException so buildPayload reports them
                        // with fail code 200.
                        throw new JSONException("parse json error");
                    }
                    break;
                case RESPONSE_TYPE_ARRAYBUFFER:
                    data = body.bytes();
                    break;
                case RESPONSE_TYPE_FILE:
                    // Only a FastSDKInstance can store files; for other instances the body is
                    // closed unread and data stays empty.
                    instance = sdkInstance;
                    if (instance instanceof FastSDKInstance) {
                        FastSDKInstance fastSDKInstance = (FastSDKInstance) instance;
                        AppPackageInfo packageInfo = fastSDKInstance.getPackageInfo();
                        // Without a package name no file is written and the result is an empty
                        // string.
                        if (TextUtils.isEmpty(packageInfo.getPackageName())) {
                            FastLogUtils.eF("rpk is illegal, no package info.");
                            return "";
                        }
                        File tempFile = saveResponseToFile(fastSDKInstance, response);
                        // A null file, from an empty body or a write failure, leaves data as the
                        // empty string.
                        if (tempFile != null) {
                            data = FileUtil.transformToUri(fastSDKInstance.getAppContext(),
                                    FileUtil.getCanonicalPath(tempFile));
                        }
                    } else {
                        body.close();
                    }
                    break;
                default:
                    data = parseResponseBody(response, body.contentType());
                    break;
            }
        }
        return data;
    }

    private String parseResponseBody(Response response, MediaType contentType) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }
        Boolean isTextResponse = false;
        if (contentType != null) {
            String typeStr = contentType.toString().toLowerCase(Locale.US);
            isTextResponse = typeStr.startsWith(TEXT_PREFIX) || typeStr.contains(XML_CONTENT_TYPE) ||
                    typeStr.contains(JSON_CONTENT_TYPE) || typeStr.contains(JAVASCRIPT_CONTENT_TYPE);
        }
        String data = "";
        if (isTextResponse) {
            data = body.string();
        } else {
            QASDKInstance instance = sdkInstance;
            if (instance instanceof FastSDKInstance) {
                FastSDKInstance fastSDKInstance = (FastSDKInstance) instance;
                AppPackageInfo packageInfo = fastSDKInstance.getPackageInfo();
                if (TextUtils.isEmpty(packageInfo.getPackageName())) {
                    FastLogUtils.eF(TAG, "rpk is illegal, no package info.");
                    return data;
                }
                File tempFile = saveResponseToFile(fastSDKInstance, response);
                if (tempFile != null) {
                    data = FileUtil.transformToUri(fastSDKInstance.getAppContext(), FileUtil.getCanonicalPath(tempFile));
                }
            } else {
                // Closing releases the response when its body will not be consumed.
                body.close();
            }
        }
        return data;
    }

    /**
     * Streams the body in 2048-byte chunks into a new file named fetch_<current
     * millis>.<extension> under the app files directory. The first chunk is read before the file
     * is created, so an empty body returns null and leaves no file. A failed createNewFile, or any
     * other failure, is caught, logged and turned into null. Both streams are closed in every
     * case.
     */
    private File saveResponseToFile(FastSDKInstance instance, Response response) throws IOException {
        InputStream in = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            in = response.body().byteStream();
            byte[] buf = new byte[2048];
            int len = in.read(buf);
            if (len == -1) {
                return file;
            }
            String strFileName = "fetch_" + System.currentTimeMillis() + "." + getFileExtension(response);
            file = new File(new AppContext(instance).getFilesDir(), strFileName);
            // createNewFile returns false when a file of that name already exists, for example
            // after two saves in the same millisecond with the same extension.
            if (file.createNewFile()) {
                fos = new FileOutputStream(file);
                do {
                    fos.write(buf, 0, len);
                    len = in.read(buf);
                } while (len != -1);
                fos.flush();
            } else {
                throw new IOException("create file err!, path : " + file.getCanonicalPath());
            }
        } catch (RuntimeException e) {
            file = null;
            FastLogUtils.e(TAG, "getResData write file failed: " + e.getMessage());
        } catch (Exception e) {
            file = null;
            FastLogUtils.eF(TAG, "getResData write file failed.");
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(fos);
        }
        return file;
    }

    /**
     * Joins key=value pairs with &, in keySet order, URL-encoding only the values as UTF-8 (spaces
     * become +); keys are written unencoded. A null value, or one whose encoding fails, gives an
     * empty value: {"a":"x y","b":null} becomes a=x+y&b=.
     */
    private String toFormEncodedString(JSONObject requestBody) throws JSONException {
        StringBuilder formData = new StringBuilder();
        for (String key : requestBody.keySet()) {
            if (formData.length() > 0) {
                formData.append('&');
            }
            String value = "";
            try {
                Object objValue = requestBody.get(key);
                if (objValue != null) {
                    value = URLEncoder.encode(objValue.toString(), "utf-8");
                }
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "parse " + key + " failed.");
            }
            formData.append(key).append('=').append(value);
        }
        return formData.toString();
    }

    /**
     * Switches on the exact method name, so a lower-case name such as 'post' falls to the GET
     * branch, and a null method throws NullPointerException. The progress listener is used only by
     * methods that carry a body.
     */
    protected void buildRequest(Request.Builder builder, String url, String method, JSONObject headers, Object body,
                               RequestBodyProxy.ProgressListener listener) throws IllegalArgumentException, NullPointerException {
        switch (method) {
            case "POST":
                FastLogUtils.d(TAG, "build post request");
                builder.post(createRequestBody(body, headers, listener));
                builder.url(url);
                break;
            case "PUT":
                FastLogUtils.d(TAG, "build put request");
                builder.put(createRequestBody(body, headers, listener));
                builder.url(url);
                break;
            case "DELETE":
                FastLogUtils.d(TAG, "build delete request");
                // DELETE and HEAD send no body, so the body data goes into the query string
                // instead.
                builder.delete();
                builder.url(appendQueryParams(url, body));
                break;
            case "HEAD":
                FastLogUtils.d(TAG, "build head request");
                builder.head();
                builder.url(appendQueryParams(url, body));
                break;
            case "OPTIONS":
            case "CONNECT":
            case "TRACE":
                FastLogUtils.d(TAG, "build " + method + " request");
                // These three methods are also given a body, built the same way as for POST.
                builder.method(method, createRequestBody(body, headers, listener));
                builder.url(url);
                break;
            case "GET":
            default:
                FastLogUtils.d(TAG, "build get request");
                builder.get();
                builder.url(appendQueryParams(url, body));
                break;
        }
    }

    /**
     * Fails with code 203 and data ERR_CONNECT_FAILED when there is no response. Otherwise
     * headers, status code and status text are always filled, and data comes from
     * parseResponseData. If that call throws, the payload fails with code 200 and a fixed error
     * text in data.
     */
    protected Result.Payload buildPayload(String responseType, Response response) {
        Map<String, Object> respMap = new QAHashMap<>();
        Result.Payload resultPayload;
        if (response == null) {
            respMap.put(DATA_KEY, "ERR_CONNECT_FAILED");
            resultPayload = Result.builder().fail(respMap, 203);
        } else {
            Headers okHeaders = response.headers();
            JSONObject jsonObject = new JSONObject();
            Set<String> heardSet = new HashSet<>();
            // A header seen once maps to its single value. On its second occurrence the entry is
            // replaced by the list of all its values, and the name is marked so that later
            // occurrences are skipped. Example: two Set-Cookie lines give a two-element list.
            for (int i = 0, size = okHeaders.size(); i < size; i++) {
                String key = okHeaders.name(i);
                if (!heardSet.contains(key)) {
                    if (jsonObject.containsKey(key)) {
                        heardSet.add(key);
                        jsonObject.put(key, okHeaders.values(key));
                    } else {
                        jsonObject.put(key, okHeaders.value(i));
                    }
                }
            }
            respMap.put(HEADER_KEY, jsonObject);
            respMap.put(STATUS_CODE_KEY, response.code());
            respMap.put(STATUS_TEXT_KEY, response.message());

            try {
                respMap.put(DATA_KEY, parseResponseData(responseType, response));
                resultPayload = Result.builder().success(respMap);
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "FetchModule parseData failed.");
                FastLogUtils.print2Ide(Log.ERROR, "FetchModule parseData failed.\n" + Log.getStackTraceString(e));
                respMap.put(DATA_KEY, "{'err':'Data parse failed!'}");
                resultPayload = Result.builder().fail(respMap, 200);
            }
        }
        return resultPayload;
    }

    /**
     * Passes the caller's headers through HttpHeaderUtil.getExtendedHeaders, then adds every
     * header with a non-null value. If none of them is a non-null user-agent, matched
     * case-insensitively, the default user agent for this instance is added.
     */
    protected void extractHeaders(Request.Builder builder, JSONObject headers) {
        String defaultUserAgent = new UserAgentBuilder().getUserAgent(sdkInstance);
        boolean hasUserAgent = false;
        headers = HttpHeaderUtil.getExtendedHeaders(headers);
        for (String key : headers.keySet()) {
            if (USER_AGENT_HEADER.equalsIgnoreCase(key) && headers.get(key) != null) {
                hasUserAgent = true;
            }
            if (key != null && headers.get(key) != null) {
                builder.addHeader(key, headers.getString(key));
            }
        }
        if (!hasUserAgent) {
            builder.addHeader(USER_AGENT_HEADER, defaultUserAgent);
        }

        Context context = null;
        if (sdkInstance != null)  {
            context = sdkInstance.getContext();
        }
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        // Package info comes from AppLifecycleManager's latest package, not sdkInstance. Referer is set
        // only if its min platform version is at least 1073 and a context exists. header()
        // replaces any Referer the caller passed.
        if (packageInfo != null && context != null && packageInfo.getMinPlatformVersion() >= MIN_PLATFORM_VERSION) {
            int packageVersion = packageInfo.getVersionCode();
            String packageName = packageInfo.getPackageName();
            String value;
            if (QAEnvironment.isApkLoader()) {
                // The loader build and the normal build use different format strings, and either
                // one is filled with the package name and the version code.
                value = context.getResources().getString(R.string.referer_format_loader);
            } else {
                value = context.getResources().getString(R.string.referer_format);
            }
            builder.header(REFERER_HEADER, String.format(Locale.ENGLISH, value, packageName, packageVersion));
        }
    }
}
