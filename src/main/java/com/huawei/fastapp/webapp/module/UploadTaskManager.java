/*
 * Provides a script-callable multipart upload: upload() checks the options, builds a POST from the
 * form fields plus one file part, wraps it so written bytes are counted, and enqueues it on a
 * per-call copy of the base OkHttp client that also carries a header-reporting interceptor and a
 * connect timeout. Each task gets its id from a static counter, and three static concurrent maps
 * keyed by that id hold the Call, the progress callback and the headers callback. The on/off
 * methods add or remove these callbacks, abort cancels through the Call map, and the OkHttp
 * callbacks clear the entries when the call ends. Text-like responses are returned as strings;
 * other bodies are saved to a cache file whose app URI is returned.
 */
package com.huawei.fastapp.webapp.module;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.fetch.FetchInterceptor;
import com.huawei.fastapp.api.module.request.MultipartFiles;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.UserAgentBuilder;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.webapp.module.request.HeaderCallbackListener;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Module registered with the script engine; its JSMethod entry points run off the UI thread, and
 * all task state lives in static maps shared by every instance.
 */
public class UploadTaskManager extends QASDKEngine.DestroyableModule {
    private static final String TAG = "UploadTaskManager";
    private static final String KEY_URL = "url";
    private static final String KEY_FILEPATH = "filePath";
    private static final String KEY_NAME = "name";
    private static final String KEY_TIMEOUT = "timeout";
    private static final String KEY_HEADER = "header";
    private static final String KEY_FORM_DATA = "formData";
    private static final String KEY_USER_AGENT = "user-agent";
    private static final long TIMEOUT = 10 * 1000; // default timeout is 10s
    private static final String ERR_MSG = "errMsg";
    private static final String KEY_RETURN_CODE = "statusCode";
    private static final String KEY_DATA = "data";
    private static final String KEY_URI = "uri";
    private static final String UPLOAD_PROCESS = "progress";
    private static final String UPLOAD_TOTAL_SEND = "totalBytesSent";
    private static final String UPLOAD_TOTAL_EXPECT = "totalBytesExpectedToSend";
    private static final String UPLOAD_ID = "id";
    /**
     * Id for the next upload, shared by all instances; it starts at 0 and upload() raises it by
     * one only after a call has been enqueued.
     */
    private static long uploadId;
    /**
     * The maps below are keyed by task id: the enqueued Call (used by abort), the progress
     * callback and the headers callback, and each is cleared when its task ends or is turned off.
     */
    private static Map<Long, Call> uploadMap = new ConcurrentHashMap<>();
    private static Map<Long, JSCallback> uploadCallBackMap = new ConcurrentHashMap<>();
    private static Map<Long, JSCallback> headerRcvCallbackMap = new ConcurrentHashMap<>();
    private static final String CONTENT_TYPE_XML = "application/xml";
    private static final String CONTENT_TYPE_TEXT = "text/";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CONTENT_TYPE_JAVASCRIPT = "application/javascript";

    /**
     * Base client; each upload builds a copy of it through newBuilder, so the interceptor and
     * timeout of one task never reach another.
     */
    private OkHttpClient mClient;

    public static void setUploadId(long uploadId) {
        UploadTaskManager.uploadId = uploadId;
    }

    /**
     * The SDK's SSL setup is applied to the builder first, and FetchInterceptor is added as a
     * network interceptor only while an inspector is present.
     */
    public UploadTaskManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(builder);
        if (FetchInterceptor.isInspectorPresent()) {
            builder.addNetworkInterceptor(new FetchInterceptor());
        }
        mClient = builder.build();
    }

    /**
     * Releases nothing: calls already in flight and their map entries are left to the OkHttp
     * callbacks or to abort.
     */
    @Override
    public void destroy() {

    }

    /**
     * Returns the new task id as a string, or "-1" when the request can't be built; the script
     * uses that id with the progress, headers and abort methods, so the first upload returns "0"
     * and the next "1".
     */
    @JSMethod(uiThread = false)
    public String upload(JSONObject options, JSCallback callback) {
        // Rejects an empty url or filePath and any path that contains traversal or NUL markers
        // (see isInvalidPath).
        if (!checkUploadInput(options, callback)) {
            FastLogUtils.e(TAG, "upload: input err.");
            handleFail(callback, 202, "input error");
            return String.valueOf(-1);
        }
        final String url;
        url = options.getString(KEY_URL);
        if (url == null) {
            handleFail(callback, 202, "input url is null");
            return String.valueOf(-1);
        }
        // A missing timeout keeps the 10000 ms default, and any value at or below 200 falls back
        // to it, so 150 becomes 10000 while 5000 stays 5000.
        long timeout = TIMEOUT;
        if (options.containsKey(KEY_TIMEOUT)) {
            timeout = options.getLongValue(KEY_TIMEOUT);
        }
        if (timeout <= 200L) {
            timeout = TIMEOUT;
        }
        JSONObject header = options.getJSONObject(KEY_HEADER);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        extractHeaders(header, builder);
        // The id is captured before the counter moves so the OkHttp callbacks below clear the
        // entries of this task and no later one.
        final long currentTaskId = uploadId;
        try {
            ProgressListener listener = new ProgressListener() {
                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done, long uploadTaskId) {
                    JSCallback uploadPcsCallback = uploadCallBackMap.get(uploadTaskId);
                    if (uploadPcsCallback == null) {
                        return;
                    }
                    // Integer percentage: 2048 of 3000 bytes gives 68, and the last write of 3000
                    // gives 100.
                    long process = (100 * bytesRead) / contentLength;
                    JSONObject uploadParams = new JSONObject();
                    uploadParams.put(UPLOAD_PROCESS, process);
                    uploadParams.put(UPLOAD_TOTAL_SEND, bytesRead);
                    uploadParams.put(UPLOAD_TOTAL_EXPECT, contentLength);
                    FastLogUtils.d(TAG, "Receive upload progress:" + process + "|" + bytesRead + "|" + contentLength);
                    // The last report ends the script callback with invoke instead of keeping it
                    // alive and drops the map entry, so no further progress goes to it.
                    if (done) {
                        uploadPcsCallback.invoke(Result.builder().callback(uploadParams));
                        uploadCallBackMap.remove(uploadTaskId);
                        return;
                    }
                    uploadPcsCallback.invokeAndKeepAlive(Result.builder().callback(uploadParams));

                }
            };
            // Passes the response headers on to whichever headers callback is registered for the
            // task when the response arrives.
            HeaderCallbackListener listener1 = new HeaderCallbackListener() {
                @Override
                public void onCallBack(Headers header, long uploadTaskId) {
                    headerReceiveCallBack(header, uploadTaskId);
                }
            };
            // The counter has not moved yet, so uploadId here still equals currentTaskId.
            buildRequest(builder, options, url, listener, uploadId);


            // A failure reports status 200 with the exception class name and removes all three map
            // entries for the task.
            okhttp3.Callback uploadCallback = new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    String errMsg = "upload failed:" + e.getClass().getName();
                    FastLogUtils.e(TAG, "upload failed. Reason = " + errMsg);
                    handleFail(callback, 200, errMsg);
                    uploadMap.remove(currentTaskId);
                    uploadCallBackMap.remove(currentTaskId);
                    headerRcvCallbackMap.remove(currentTaskId);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only when a callback exists is the payload built, the body consumed and the
                    // task's entries cleared; without one the response is just closed.
                    if (callback != null) {
                        Result.Payload payload = buildUploadPayload(response);
                        callback.invoke(payload);
                        uploadMap.remove(currentTaskId);
                        uploadCallBackMap.remove(currentTaskId);
                        headerRcvCallbackMap.remove(currentTaskId);
                    } else {
                        response.close();
                    }
                }
            };
            // Per-call client copy carrying this task's headers interceptor and connect timeout.
            OkHttpClient mClientTmp = addClientParams(mClient, listener1, uploadId, timeout);
            okhttp3.Call mCall = mClientTmp.newCall(builder.build());
            // The Call is stored before enqueue so abort can find it even if the call starts at
            // once.
            uploadMap.put(uploadId, mCall);
            mCall.enqueue(uploadCallback);
            // Moves the counter and returns the id just used: with uploadId 7 the call is stored
            // under 7, the counter becomes 8 and "7" is returned.
            setUploadId(uploadId + 1);
            return String.valueOf(uploadId - 1);
        } catch (Exception e) {
            FastLogUtils.e("upload: buildRequestBody exception.");
            handleFail(callback, 202, "Exception occurred during processing upload.");
            uploadMap.remove(currentTaskId);
            uploadCallBackMap.remove(currentTaskId);
            return String.valueOf(-1);
        }
    }

    /**
     * Registers or replaces the progress callback for a task id, 0 when none is given; progress
     * written before this runs finds no callback and is not reported.
     */
    @JSMethod(uiThread = false)
    public void onProgressUpdate(JSONObject params, JSCallback callback) {
        long taskId = 0;
        if (params.containsKey(UPLOAD_ID)) {
            taskId = params.getLong(UPLOAD_ID);
        }
        JSCallback uploadPcsCallback = uploadCallBackMap.get(taskId);
        if (uploadPcsCallback != null) {
            uploadCallBackMap.remove(taskId);
            uploadCallBackMap.put(taskId, callback);
        } else {
            uploadCallBackMap.put(taskId, callback);
        }
    }

    /**
     * Stops progress reports for the task; an upload still running keeps sending its bytes.
     */
    @JSMethod(uiThread = false)
    public void offProgressUpdate(JSONObject params, JSCallback callback) {
        long taskId = 0;
        if (params.containsKey(UPLOAD_ID)) {
            taskId = params.getLong(UPLOAD_ID);
        }
        uploadCallBackMap.remove(taskId);
    }

    /**
     * Stores the headers callback for the task id, replacing any earlier one.
     */
    @JSMethod(uiThread = false)
    public void onHeadersReceived(JSONObject params, JSCallback callback) {
        long taskId = 0;
        if (params.containsKey(UPLOAD_ID)) {
            taskId = params.getLong(UPLOAD_ID);
        }
        FastLogUtils.d(TAG, "onHeadersReceived Receive uploadID id:" + taskId);
        headerRcvCallbackMap.put(taskId, callback);
    }

    /**
     * Removes the headers callback and confirms to the caller with an empty success result, so the
     * callback passed here must not be null.
     */
    @JSMethod(uiThread = false)
    public void offHeadersReceived(JSONObject params, JSCallback callback) {
        long taskId = 0;
        if (params.containsKey(UPLOAD_ID)) {
            taskId = params.getLong(UPLOAD_ID);
        }
        FastLogUtils.d(TAG, "offHeadersReceived Receive uploadID id:" + taskId);
        JSCallback headerRcvCallback = headerRcvCallbackMap.get(taskId);
        if (headerRcvCallback != null) {
            headerRcvCallbackMap.remove(taskId);
        }
        callback.invoke(Result.builder().callback());
    }

    /**
     * Turns OkHttp headers into a JSON object: a name seen once maps to its single value, and a
     * repeated name maps to the list of all its values. For example, Set-Cookie a then Set-Cookie
     * b first stores "a", then replaces it with [a, b] and skips any later Set-Cookie lines. Names
     * are compared exactly as received.
     */
    private void headerReceiveCallBack(Headers header, long taskId) {
        JSCallback headerRcvCallback = headerRcvCallbackMap.get(taskId);
        if (headerRcvCallback == null) {
            return;
        }
        Map<String, Object> result = new QAHashMap<>();
        if (header != null) {
            JSONObject headers = new JSONObject();
            Set<String> excludeSet = new HashSet<>();
            for (int i = 0, size = header.size(); i < size; i++) {
                String name = header.name(i);
                if (excludeSet.contains(name)) {
                    continue;
                }
                if (headers.containsKey(name)) {
                    excludeSet.add(name);
                    List<String> values = header.values(name);
                    headers.put(name, values);
                } else {
                    headers.put(name, header.value(i));
                }
            }
            result.put("header", headers);
        }
        // Kept alive so the same script callback stays usable after this call.
        headerRcvCallback.invokeAndKeepAlive(Result.builder().callback(result));
    }


    /**
     * Cancelling an enqueued call ends it through onFailure, which reports the failure to the
     * upload callback and clears the progress entry; an id with no stored Call only has its
     * entries removed.
     */
    @JSMethod(uiThread = false)
    public void abort(JSONObject params) {
        long id = 0;
        if (params.containsKey(UPLOAD_ID)) {
            id = params.getLong(UPLOAD_ID);
        }
        Call call = uploadMap.get(id);
        if (call != null) {
            call.cancel();
        }
        uploadMap.remove(id);
        headerRcvCallbackMap.remove(id);
    }

    /**
     * Fixed ERR_INVALID_REQUEST failure with code 202, used when the input check fails.
     */
    private void handleFailCallBack(JSCallback callback) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put(ERR_MSG, "ERR_INVALID_REQUEST");
            callback.invoke(Result.builder().fail(result, 202));
        }
    }

    /**
     * Sends errMsg with the given code as a failure, doing nothing when there is no callback.
     */
    private void handleFail(JSCallback callback, int statusCode, String errmsg) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put(ERR_MSG, errmsg);
            callback.invoke(Result.builder().fail(result, statusCode));
        }
    }

    private boolean checkUploadInput(JSONObject options, JSCallback callback) {
        String url = options.getString(KEY_URL);
        String filePath = options.getString(KEY_FILEPATH);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || isInvalidPath(url) || isInvalidPath(filePath)) {
            FastLogUtils.e(TAG, "check upload params fail.");
            handleFailCallBack(callback);
            return false;
        }
        return true;
    }


    /**
     * Matches relative segments, Windows parent segments and an encoded NUL; "../x" is already
     * caught by the "./" test, and a name such as "a./b" is rejected too.
     */
    private boolean isInvalidPath(String path) {
        return path.contains("./") || path.contains("../") || path.contains("..\\") || path.contains("%00");
    }

    /**
     * Request.Builder.url throws IllegalArgumentException for a malformed url, and upload turns it
     * into a 202 failure.
     */
    private void buildRequest(final okhttp3.Request.Builder builder, JSONObject options, final String url,
                              final ProgressListener listener, final long uploadId) throws IllegalArgumentException {
        RequestBody requestBody = buildRequestBody(options);
        builder.post(new ProgressRequestBody(requestBody, listener, uploadId));
        builder.url(url);
    }

    /**
     * Form fields are added first, then the file part. Null values are skipped and other values
     * are sent through String.valueOf. An error while reading formData is only logged, so the
     * upload goes on with the fields added so far.
     */
    private RequestBody buildRequestBody(JSONObject options) throws JSONException {
        MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder();
        multiPartBuilder.setType(MultipartBody.FORM);
        try {
            JSONObject postData = options.getJSONObject(KEY_FORM_DATA);
            if (postData != null) {
                for (Object postKey : postData.keySet()) {
                    if (postKey instanceof String) {
                        if (postData.get((String) postKey) != null) {
                            multiPartBuilder.addFormDataPart((String) postKey, String.valueOf(postData.get((String) postKey)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            FastLogUtils.d(TAG, e);
        }

        MultipartFiles multiPart = parseFile2MultiPart(options);
        RequestBody body = requestFileBody(multiPart);
        // The value stored through setMimeType is the file name and becomes the part's filename,
        // while getFileType holds the form field name taken from the "name" option.
        if (body != null && multiPart.getFileType() != null && multiPart.getMimeType() != null) {
            multiPartBuilder.addFormDataPart(multiPart.getFileType(), multiPart.getMimeType(), body);
        }
        return multiPartBuilder.build();
    }

    /**
     * The interceptor reports the headers of the response it receives, then returns a copy of that
     * response. Only the connect timeout is set here; read and write timeouts stay those of the
     * base client.
     */
    private OkHttpClient addClientParams(OkHttpClient client, HeaderCallbackListener callback, final long uploadTaskId,
                                         long timeout) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                Headers header = response.headers();
                if (callback != null) {
                    callback.onCallBack(header, uploadTaskId);
                }
                return response.newBuilder().build();
            }
        };
        return client.newBuilder().addInterceptor(interceptor).connectTimeout(timeout, TimeUnit.MILLISECONDS).build();
    }

    /**
     * Copies every header whose key and value are non-null, then adds the SDK user agent only if
     * no key matches "user-agent" ignoring case, so a caller's own agent is never sent twice.
     */
    private void extractHeaders(JSONObject header, Request.Builder builder) {
        UserAgentBuilder userAgentBuilder = new UserAgentBuilder();
        String userAgent = userAgentBuilder.getUserAgent(mWXSDKInstance);
        boolean containsUserAgent = false;
        if (header != null) {
            for (String key : header.keySet()) {
                if (key == null || header.get(key) == null) {
                    continue;
                }
                if (KEY_USER_AGENT.equalsIgnoreCase(key)) {
                    containsUserAgent = true;
                }
                builder.addHeader(key, header.getString(key));
            }
        }
        if (!containsUserAgent) {
            builder.addHeader(KEY_USER_AGENT, userAgent);
        }

    }


    /**
     * Request body that hands length, type and content to the wrapped multipart body while
     * counting the bytes it writes.
     */
    static class ProgressRequestBody extends RequestBody {

        private final ProgressListener progressListener;
        private final RequestBody requestBody;
        private long uploadTaskId;

        private BufferedSink bufferedSink; // BufferedSink 是okio中的类

        ProgressRequestBody(RequestBody requestBody, ProgressListener listener, long taskId) {
            this.requestBody = requestBody;
            progressListener = listener;
            uploadTaskId = taskId;
        }


        /**
         * The counting sink reports the running total after each write; done is true once the
         * count equals the body length, so 3000 bytes written as 2048 then 952 report 68 and then
         * 100 with done set.
         */
        private Sink sink(Sink sink) {
            return new ForwardingSink(sink) {
                // Both counters belong to one sink instance, so each writeTo starts counting from
                // zero.
                long bytesWritten = 0L;
                long contentLength = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // 调用ForwardingSink的write方法，源码为sink.write(source, byteCount);
                    super.write(source, byteCount);

                    if (contentLength == 0) { //获得contentLength的值，但是只能获得一次
                        contentLength = contentLength();
                    }

                    bytesWritten += byteCount;
                    if (progressListener != null) {
                        progressListener.onProgress(bytesWritten, contentLength, (bytesWritten == contentLength),
                                uploadTaskId);
                    }
                }
            };
        }


        /**
         * The multipart body's total, so progress counts boundaries and form fields as well as the
         * file bytes.
         */
        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }


        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }


        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {

            // The counting sink is built around the sink passed in on each call, so a body written
            // again goes to the current request and its count starts over.
            bufferedSink = Okio.buffer(sink(sink));
            requestBody.writeTo(bufferedSink);
            // Flushing pushes the last buffered bytes through the counting sink; without it the
            // final write, and with it the done report, could stay in the buffer.
            bufferedSink.flush();
        }
    }


    /**
     * Called from the writing thread with the running byte count, the body length, the done flag
     * and the task id.
     */
    private interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength, boolean done, long uploadTaskId);
    }

    /**
     * Maps the "name" option to the part's field name and "filePath" to its file name; the file
     * itself is resolved later in requestFileBody.
     */
    private MultipartFiles parseFile2MultiPart(JSONObject options) {
        if (options != null) {
            MultipartFiles multiPart = new MultipartFiles();
            String name = options.getString(KEY_NAME);
            String filePath = options.getString(KEY_FILEPATH);
            multiPart.setFileType(name);
            multiPart.setFileName(filePath);
            return multiPart;
        }
        return null;
    }

    private RequestBody requestFileBody(MultipartFiles multiPart) {
        if (multiPart == null) {
            return null;
        }

        RequestBody requestBody = null;
        QASDKInstance instance = mWXSDKInstance;
        if (instance instanceof FastSDKInstance) {
            String uri = multiPart.getFileName();
            if (TextUtils.isEmpty(uri)) {
                return requestBody;
            }

            File uploadFile;
            String realPath = FileUtil.transformToPath(instance, multiPart.getFileName());
            if (null == realPath) {
                return requestBody;
            }
            if (realPath.startsWith("content://")) {
                String realUri = FileUtil.getFilePathFromUri(Uri.parse(realPath), instance.getContext());
                uploadFile = new File(realUri);
            } else {
                uploadFile = new File(realPath);
            }
            // The file name is stored through setMimeType; when File gives none, the name is taken
            // from the resolved path of the uri.
            String fileName = uploadFile.getName();
            if (!TextUtils.isEmpty(fileName)) {
                multiPart.setMimeType(fileName);
            } else {
                String uri2Name = getFileNameFromUri(uri);
                if (!TextUtils.isEmpty(uri2Name)) {
                    multiPart.setMimeType(uri2Name);
                }
            }

            MediaType mediaType = getMediaType(multiPart);
            requestBody = RequestBody.create(mediaType, uploadFile);
        }
        return requestBody;
    }

    /**
     * Picks the type from the first non-empty source: getFieldName, then the extension of the
     * stored file name, then the extension of the uri. For example, "report.pdf" gives "pdf" and
     * application/pdf, and an unknown extension falls back to application/octet-stream.
     */
    private MediaType getMediaType(MultipartFiles multiPart) {
        if (multiPart == null) {
            return null;
        }

        String type = multiPart.getFieldName();
        if (!TextUtils.isEmpty(type)) {
            String mimeType = getMimeType(type);
            return MediaType.parse(mimeType);
        }

        String fileName = multiPart.getMimeType();
        if (!TextUtils.isEmpty(fileName)) {
            String extension = getExtension(fileName);
            String mimeType = getMimeType(extension);
            return MediaType.parse(mimeType);
        }

        String uri = multiPart.getFileName();
        if (!TextUtils.isEmpty(uri)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
            String mimeType = getMimeType(extension);
            return MediaType.parse(mimeType);
        }
        return null;
    }

    /**
     * Returns the text after the last "/" of the resolved path, for example "a.png" from
     * "/data/x/a.png", or an empty string when the path can't be resolved.
     */
    private String getFileNameFromUri(String uri) {
        String fileName = "";
        String filePath = FileUtil.transformToPath(mWXSDKInstance, uri);
        if (filePath != null) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            FastLogUtils.d(TAG, "getFileNameFromUri: fileName = " + fileName);
        }
        return fileName;
    }

    /**
     * Text after the last dot, only when that dot isn't the first character: "a.tar.gz" gives
     * "gz", while ".bashrc" and "noext" give "".
     */
    private static String getExtension(String url) {
        String suffix = "";
        int lastIndexOfPoint = url.lastIndexOf(".");
        if (lastIndexOfPoint > 0) {
            suffix = url.substring(lastIndexOfPoint + 1);
        }
        return suffix;
    }

    private String getMimeType(String extension) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    /**
     * The HTTP code is passed through as statusCode without checking it, so a 500 still yields a
     * success payload; only a null response (203) or a data read error (200) gives a failure.
     */
    private Result.Payload buildUploadPayload(Response response) {
        HashMap<String, Object> result = new HashMap<>();
        if (response == null) {
            result.put(ERR_MSG, "ERR_CONNECT_FAILED");
            return Result.builder().fail(result, 203);
        }
        result.put(KEY_RETURN_CODE, response.code());
        result.put(ERR_MSG, response.message());
        try {
            result.put(KEY_DATA, getResData(response));
        } catch (Exception e) {
            FastLogUtils.e(TAG, "RequestModule parseData failed.");
            result.put(ERR_MSG, "Data parse failed!");
            return Result.builder().fail(result, 200);
        }
        return Result.builder().success(result);
    }

    /**
     * Text-like types are returned as the body string. Any other body is saved to a cache file and
     * its app URI is returned, and every other case gives "". For example, "Application/JSON;
     * charset=utf-8" is lowercased, contains application/json and is read as a string.
     */
    @Nullable
    private String getResData(@NonNull Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }

        boolean isStringBody = false;
        MediaType mediaType = body.contentType();
        if (mediaType != null) {
            String contentType = mediaType.toString().toLowerCase(Locale.US);
            isStringBody =
                    contentType.startsWith(CONTENT_TYPE_TEXT) || contentType.contains(CONTENT_TYPE_XML)
                            || contentType.contains(CONTENT_TYPE_JSON) || contentType.contains(CONTENT_TYPE_JAVASCRIPT);
        }
        if (isStringBody) {
            try {
                // string() reads the whole body and closes it, so the body can't be read again
                // afterwards.
                return body.string();
            } catch (IOException e) {
                FastLogUtils.e(TAG, "body.string: IOException.");
                return "";
            }
        }
        QASDKInstance wxSDKInstance = mWXSDKInstance;
        if (wxSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance instance = (FastSDKInstance) wxSDKInstance;
            // Without a package name the body isn't saved and "" is returned.
            String pkgName = instance.getPackageInfo().getPackageName();
            if (TextUtils.isEmpty(pkgName)) {
                FastLogUtils.e(TAG, "rpk is illegal, no package info.");
                return "";
            }
            File file = getTmpFile(instance, response);
            if (file != null) {
                try {
                    AppContext appContext = ((FastSDKInstance) mWXSDKInstance).getAppContext();
                    return FileUtil.transformToUri(appContext, file.getCanonicalPath());
                } catch (IOException e) {
                    FastLogUtils.e(TAG, e.toString());
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Reads the first chunk before creating anything, so an empty body leaves no file. The file is
     * named request_upload_<millis>.<suffix> in the app cache dir. If a file of that name already
     * exists, or any write error occurs, null is returned; both streams are closed in the finally
     * block in every case.
     */
    @Nullable
    private File getTmpFile(@NonNull FastSDKInstance instance, @NonNull Response response) {

        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = (response.body() != null) ? response.body().byteStream() : null;
            if (is == null) {
                return file;
            }

            byte[] buf = new byte[2048];
            int len = is.read(buf);
            if (len == -1) {
                return file;
            }
            String suffix = getFileEnd(response);
            File cacheDir = new AppContext(instance).getCacheDir();
            String fileName = "request_upload_" + System.currentTimeMillis() + "." + suffix;
            file = new File(cacheDir, fileName);
            if (!file.createNewFile()) {
                file = null;
                return file;
            }

            fos = new FileOutputStream(file);
            while (len != -1) {
                fos.write(buf, 0, len);
                len = is.read(buf);
            }
            fos.flush();
        } catch (RuntimeException t) {
            FastLogUtils.e(TAG, "getResData write file err.");
            file = null;
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getResData write file err.");
            file = null;
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(fos);
        }

        return file;
    }

    /**
     * Extension from the Content-Type, then from the request URL, then "tmp"; for example,
     * image/png gives "png".
     */
    @NonNull
    private String getFileEnd(@NonNull Response response) {
        String type = getContentType(response);
        String end = null;
        if (!TextUtils.isEmpty(type)) {
            end = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        if (TextUtils.isEmpty(end)) {
            end = MimeTypeMap.getFileExtensionFromUrl(response.request().url().toString());
        }
        if (TextUtils.isEmpty(end)) {
            end = "tmp";
        }
        return end;
    }

    /**
     * Finds the header name ignoring case and returns its value lowercased, or null when the
     * response has no Content-Type.
     */
    @Nullable
    private String getContentType(@NonNull Response response) {
        Headers headers = response.headers();
        Set<String> strings = headers.names();
        for (String key : strings) {
            if ("content-type".equalsIgnoreCase(key)) {
                return response.header(key).toLowerCase(Locale.US);
            }
        }
        return null;
    }
}
