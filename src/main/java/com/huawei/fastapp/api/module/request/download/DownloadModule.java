/*
 * Downloads one URL into the app's external download directory and reports the outcome to the
 * quick-app JavaScript side. The constructor builds the HTTP client and starts the download at
 * once. Each request runs through an interceptor that first reports response headers and then
 * wraps the body so reading it reports progress. The saved file's name comes from the caller, the
 * Content-Disposition header, the URL or the content type, and it must resolve inside the download
 * directory. The result or error goes to the bean's callback, and the mCall field lets abort and
 * destroy cancel the call.
 */
package com.huawei.fastapp.api.module.request.download;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.UserAgentBuilder;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Download Module for fastApp.
 */
public class DownloadModule extends QASDKEngine.DestroyableModule {
    /**
     * Log tag, plus the key names used in the objects passed back to JavaScript callbacks.
     */
    private static final String TAG = "DownloadModule";

    private static final String KEY_FILEPATH = "filePath";

    private static final String KEY_HEADERS = "header";

    private static final String PROGRESS = "progress";

    private static final String TOTAL_BYTES_WRITTEN = "totalBytesWritten";

    private static final String TOTAL_BYTES_EXPECTED_TO_WRITE = "totalBytesExpectedToWrite";

    /**
     * User-Agent.
     */
    private static final String KEY_USER_AGENT = "user-agent";

    private static final String STATUS_CODE = "statusCode";

    /**
     * Group 3 holds the file name: for attachment;filename="fname.ext", group 2 matches the
     * opening quote and the trailing \2 matches the closing one, leaving fname.ext; without quotes
     * group 2 is empty and group 3 is the rest up to a semicolon or newline.
     */
    private static final String CONTENT_DISPOSITION_REGEX =
        "attachment;\\s*filename[^;\\n]*=(UTF-\\d['\"]*)?(\"?)((['\"]).*?[.]$\\2|[^;\\n]*)\\2.*?";

    /**
     * Compiled once and matched case-insensitively, so ATTACHMENT; FILENAME=... is parsed the same
     * way.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN =
        Pattern.compile(CONTENT_DISPOSITION_REGEX, Pattern.CASE_INSENSITIVE);

    /**
     * Request settings (URL, headers, timeout, file name, instance, result callback), set once in
     * the constructor.
     */
    private final DownloadBean mBean;

    /**
     * Listener set and cleared from JavaScript and read each time an event fires, so events before
     * registration are not delivered.
     */
    private JSCallback mDownloadProgressCallBack;

    private JSCallback mDownloadHeaderReceiveCallback;

    /**
     * Set by startDownload just before enqueueing; abort and destroy cancel through it.
     */
    private Call mCall;

    private final OkHttpClient client;

    /**
     * mBean and client are assigned before startDownload because it reads both.
     */
    public DownloadModule(DownloadBean bean){
        mBean = bean;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(builder);
        client = builder.build();
        startDownload();
    }

    /**
     * Derives a client from the base one, keeping its SSL setup and adding the bean's connect
     * timeout in milliseconds and an application interceptor.
     */
    private OkHttpClient addClientParams(){
        Interceptor mInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The interceptor runs once the response headers arrive, so headers are reported
                // before any body bytes are read.
                Response response = chain.proceed(request);
                Headers headers = response.headers();
                onHeaderReceived(headers);
                // The body is swapped for a wrapper whose listener forwards each report to
                // onProgressUpdate, so progress is reported while onResponse copies the stream to
                // disk.
                DownloadRequestBody downloadBody = new DownloadRequestBody(response.body(),
                        new DownloadRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(long bytesWritten, long contentLength, boolean done) {
                                onProgressUpdate(bytesWritten, contentLength,done);
                            }
                        });
                // progress
                return response.newBuilder().body(downloadBody).build();
            }
        };

        return client.newBuilder()
                .connectTimeout(mBean.timeout, TimeUnit.MILLISECONDS)
                .addInterceptor(mInterceptor)
                .build();
    }

    /**
     * Cancels the running download request.
     */
    @JSMethod(uiThread = false)
    public void abort() {
        // A call that was never created or was already cancelled only logs; otherwise cancel makes
        // OkHttp end the call with an IOException, which the download callback reports as a
        // failure.
        if (mCall == null||mCall.isCanceled()){
            FastLogUtils.e(TAG, "No requests are being sent.");
        } else {
            mCall.cancel();
        }
    }

    /**
     * Stops listening for download progress updates.
     *
     * @param callback jsCallback
     */
    @JSMethod(uiThread = false)
    public void offProgressUpdate(JSCallback callback) {
        // Only one progress listener is held, so this clears whatever is registered.
        mDownloadProgressCallBack = null;
    }

    /**
     * Stops listening for received download headers.
     *
     * @param callback jsCallback
     */
    @JSMethod(uiThread = false)
    public void offHeadersReceived(JSCallback callback) {
        mDownloadHeaderReceiveCallback = null;
    }

    @JSMethod(uiThread = false)
    public void onProgressUpdate(JSCallback callback) {
        // A later registration replaces the earlier listener rather than adding a second one.
        mDownloadProgressCallBack = callback;
    }
    @JSMethod(uiThread = false)
    public void onHeadersReceived(JSCallback callback) {
        mDownloadHeaderReceiveCallback = callback;
    }
    public void onHeaderReceived(Headers headers) {
        // Reading the field once into a local keeps a concurrent offHeadersReceived from nulling
        // it between the check and the call.
        JSCallback headerCallback = mDownloadHeaderReceiveCallback;
        if (headerCallback != null) {
            JSONObject headerMap = new JSONObject();
            if (headers != null) {
                JSONObject tmpMap = new JSONObject();
                HashSet<String> existSet = new HashSet<>();
                int size = headers.size();
                // Merges repeated header names: the first occurrence stores a single string, and a
                // second occurrence replaces it with the list of all values for that name and
                // marks the name done, so later occurrences are skipped. Two Set-Cookie lines give
                // "Set-Cookie": [a, b].
                for (int i = 0; i < size; i++) {
                    String key = headers.name(i);
                    if (!existSet.contains(key)) {
                        if (tmpMap.containsKey(key)) {
                            existSet.add(key);
                            tmpMap.put(key, headers.values(key));
                        } else {
                            tmpMap.put(key, headers.value(i));
                        }
                    }
                }
                headerMap.put(KEY_HEADERS, tmpMap);
            }
            // invokeAndKeepAlive keeps the JS callback usable for later calls, unlike invoke.
            headerCallback.invokeAndKeepAlive(headerMap);
        }
    }
    public void onProgressUpdate(long written,long contentLength, boolean done) {
        JSCallback progressCallback = mDownloadProgressCallBack;
        if (progressCallback != null) {
            long progress;
            // Completion always reports 100; otherwise the percentage uses integer division, so
            // 2560 of 10240 bytes gives 256000 / 10240 = 25.
            if (done){
                progress = 100;
            } else {
                progress = 100 * written / contentLength;
            }
            Map<String, Long> response = new HashMap<>();
            response.put(PROGRESS, progress);
            response.put(TOTAL_BYTES_WRITTEN, written);
            response.put(TOTAL_BYTES_EXPECTED_TO_WRITE, contentLength);
            progressCallback.invokeAndKeepAlive(response);
        }
    }

    /**
     * Copies every caller header whose key and value are non-null, and adds the SDK's default
     * User-Agent only when none was given.
     */
    private Request getRequest() {
        Request.Builder builder = new Request.Builder().url(mBean.url);
        boolean userAgentIncluded = false;
        if (mBean.header != null) {
            for (String key : mBean.header.keySet()) {
                if (key != null && mBean.header.get(key) != null) {
                    if (!userAgentIncluded) {
                        // Matched case-insensitively, so a caller's "User-Agent" key also
                        // suppresses the default.
                        userAgentIncluded = KEY_USER_AGENT.equalsIgnoreCase(key);
                    }
                    builder.addHeader(key, mBean.header.getString(key));
                }
            }
        }
        // if user not set user-agent, we need add user-agent
        if (!userAgentIncluded) {
            builder.addHeader(KEY_USER_AGENT, new UserAgentBuilder().getUserAgent(mBean.instance));
        }
        return builder.build();
    }

    /**
     * Get file fileName from Content-Disposition.
     * Content-Disposition: attachment;filename="fname.ext"
     * Content-Disposition: attachment;filename=fname.ext
     *
     * @param headDescription head's filename value.
     * @return file name.
     */
    private String getFileNameFromHeaderDescription(String headDescription) {
        // A missing or empty header yields null, so the caller falls back to the URL.
        if (TextUtils.isEmpty(headDescription)) {
            return null;
        }
        try {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(headDescription);
            if (m.find()) {
                return m.group(3);
            }
        } catch (IllegalStateException | IndexOutOfBoundsException ex) {
            FastLogUtils.d(TAG, "Cannot parse the header.");
        }
        return null;
    }

    /**
     * Get file fileName from content-type in header.
     *
     * @param mimeType http header key of Get content-type
     * @return file name
     */
    private String getFileNameFromMimeType(String mimeType) {
        // Lower-cased first because both the platform MIME map and the fallback switch expect
        // lowercase types.
        String mineType = mimeType.toLowerCase(Locale.US);
        String fileNameFromMine = null;
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mineType);
        if (TextUtils.isEmpty(extension)) {
            // Fallback extensions for types the platform map may not know; any other type leaves
            // the extension empty and the method returns null.
            switch (mineType) {
                case "application/json":
                    extension = "json";
                    break;
                case "image/jpeg":
                    extension = "jpg";
                    break;
                case "audio/mp4":
                    extension = "mp4";
                    break;
                case "audio/mp3":
                    extension = "mp3";
                    break;
                case "audio/silk":
                    extension = "silk";
                    break;
                default:
                    FastLogUtils.e(TAG, "UnSupport mimeType = " + mimeType);
                    break;
            }
        }
        if (!TextUtils.isEmpty(extension)) {
            // The name is the monotonic nanosecond clock plus the extension, for example
            // 123456789.jpg for image/jpeg.
            fileNameFromMine = SystemClock.elapsedRealtimeNanos() + "." + extension;
        }
        return fileNameFromMine;
    }

    /**
     * Get file fileName from Content-Disposition, url or content-type in header.
     *
     * @param response http response
     * @param url url
     * @return file name
     */
    private String getHeaderFileName(Response response, String url) {
        // Name sources in order: Content-Disposition, then the URL's extension, then the content
        // type, then a bare timestamp.
        String contentDisposition = response.header("Content-Disposition");
        String contentMime = getContentType(response);
        String headFileName = getFileNameFromHeaderDescription(contentDisposition);
        if (!TextUtils.isEmpty(headFileName)) {
            // keep only the last path segment so the server cannot choose another directory
            return new File(headFileName).getName();
        }
        String urlPath = url.split("[?#]", 2)[0];
        int startIndex = urlPath.lastIndexOf("/");
        String fileName = urlPath.substring(startIndex + 1);
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            String fileType = fileName.substring(index + 1);
            return SystemClock.elapsedRealtimeNanos() + "." + fileType;
        } else if (!TextUtils.isEmpty(contentMime)) {
            // Parameters after the semicolon are dropped, so "image/jpeg; charset=x" becomes
            // image/jpeg and yields <nanos>.jpg.
            String mimeFileName = getFileNameFromMimeType(contentMime.split(";")[0].trim());
            if (mimeFileName != null) {
                return mimeFileName;
            }
        }
        // Used when neither header nor URL nor content type gives a name, so the file has no
        // extension.
        return String.valueOf(SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Scans header names case-insensitively and returns the value lower-cased, or null when there
     * is no content-type header.
     */
    private String getContentType(Response response) {
        Set<String> headerNames = response.headers().names();
        for (String headerName : headerNames) {
            if ("content-type".equalsIgnoreCase(headerName)) {
                return response.header(headerName).toLowerCase(Locale.US);
            }
        }
        return null;
    }

    /**
     * Does nothing without a result callback. In this file, code 200 is used for network failures
     * from onFailure, and code 300 for local or response problems.
     */
    private void handleDownloadFail(String errMsg, int code) {
        if (mBean.callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("errMsg", errMsg);
            mBean.callback.invoke(Result.builder().fail(map, code));
        }
    }

    /**
     * Get InputStream by response.
     *
     * @param response http response
     * @return InputStream
     */
    private InputStream getInputStreamFromResponse(Response response) {
        // Returns null for any non-2xx status or a missing body, which the download callback turns
        // into a failure.
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                return body.byteStream();
            }
        }
        return null;
    }
    /**
     * Get the download directory.
     *
     * @return the download directory.
     */
    private String getDownloadFilePath() {
        // Only a FastSDKInstance with a non-empty package name gets a directory; anything else
        // returns null and the download fails before a request is sent.
        String appName = null;
        if (mBean.instance instanceof FastSDKInstance) {
            appName = ((FastSDKInstance)mBean.instance).getPackageInfo().getPackageName();
        }
        if (TextUtils.isEmpty(appName)) {
            return null;
        }
        // The directory sits under the app's external files area as
        // fastappEngine/<package>/Download.
        File file = mBean.instance.getContext().getExternalFilesDir("fastappEngine"
                + File.separator + appName + File.separator + Environment.DIRECTORY_DOWNLOADS);
        if (file == null) {
            return null;
        }
        String dstPath = null;
        // Returns the canonical path only when the directory is writable; a non-writable directory
        // or a failed canonicalisation returns null.
        if (file.canWrite()) {
            try {
                dstPath = file.getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.e(TAG, "appData get path exception:" + e.getMessage());
            }
            FastLogUtils.d(TAG, "downloadFileCopy: dstPath=" + dstPath);
        }
        return dstPath;
    }

    private static boolean isInsideDirectory(File file, String dirPath) {
        try {
            // Appending the separator rejects sibling paths such as .../Download2/x for
            // .../Download, and also the directory itself; a name like ../x resolves outside and
            // fails. An IOException counts as outside.
            return file.getCanonicalPath().startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void startDownload() {
        String filePath = getDownloadFilePath();
        if (filePath == null) {
            // Fails synchronously, so the callback may run before the constructor returns.
            handleDownloadFail("Cannot create download dir.", 300);
            return;
        }
        Callback downloadCallBack = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException exception) {
                FastLogUtils.e("TAG", "download file error: " + exception.getMessage());
                handleDownloadFail(exception.getMessage(), 200);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Map<String, Object> result = new HashMap<>();
                String downloadFilePath;
                File file = new File(filePath);
                // The directory is created lazily on the response thread, and the response is
                // closed on every early return so its connection is released.
                if (!file.exists()) {
                    if (!file.mkdirs()){
                        response.close();
                        handleDownloadFail("create download file failed.", 300);
                        return;
                    }
                }
                // A caller-supplied name is used as given, and only the containment check below
                // limits where it points.
                if (!TextUtils.isEmpty(mBean.fileName)) {
                    downloadFilePath = filePath + File.separator + mBean.fileName;
                } else {
                    downloadFilePath = filePath + File.separator +
                        getHeaderFileName(response, mBean.url);
                }
                File downloadFile = new File(downloadFilePath);
                if (!isInsideDirectory(downloadFile, filePath)) {
                    response.close();
                    handleDownloadFail("invalid file name.", 300);
                    return;
                }
                // A non-2xx response yields a null stream, reported as code 300 before any file is
                // created.
                InputStream responseStream = getInputStreamFromResponse(response);
                if (responseStream == null) {
                    response.close();
                    handleDownloadFail("download response error, code: " + response.code(), 300);
                    return;
                }
                // Resources close in reverse order, output first and then the buffered and raw
                // streams, even when the copy throws.
                try (InputStream in = responseStream;

                     BufferedInputStream inputStream = new BufferedInputStream(in);

                     FileOutputStream outputStream = new FileOutputStream(downloadFile.getCanonicalPath())) {
                    // Copies in 10240-byte chunks; each read pulls bytes through the
                    // progress-reporting body, so progress follows the copy.
                    byte[] buffer = new byte[10240];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                } catch (IOException ex) {
                    FastLogUtils.e(TAG, "save download file error:" + ex.getMessage());
                    handleDownloadFail(ex.getMessage(), 300);
                    return;
                }
                if (mBean.instance instanceof FastSDKInstance) {
                    // The absolute path is turned into the app-facing URI form that JavaScript
                    // receives; a null conversion fails with 300 even though the file was already
                    // written.
                    String internalFilePath = FileUtil.transformToUri(
                        ((FastSDKInstance)mBean.instance).getAppContext(), downloadFilePath);
                    if (internalFilePath == null) {
                        handleDownloadFail("trans to internal path fail", 300);
                        return;
                    }
                    result.put(KEY_FILEPATH, internalFilePath);
                    // Always a 2xx code here, since other statuses returned earlier.
                    result.put(STATUS_CODE, response.code());
                    Headers headerResponse = response.headers();
                    JSONObject header = new JSONObject();
                    HashSet<String> existSet = new HashSet<>();
                    int size = headerResponse.size();
                    // Same duplicate-header merge as onHeaderReceived: the first value is a
                    // string, and repeats become a list of all values.
                    for (int i = 0; i < size; i++) {
                        String key = headerResponse.name(i);
                        if (!existSet.contains(key)) {
                            if (header.containsKey(key)) {
                                existSet.add(key);
                                header.put(key, headerResponse.values(key));
                            } else {
                                header.put(key, headerResponse.value(i));
                            }
                        }
                    }
                    result.put(KEY_HEADERS, header);
                    if (mBean.callback != null) {
                        mBean.callback.invoke(Result.builder().success(result));
                    }
                }
            }
        };
        // mCall is assigned before enqueue so abort or destroy can cancel the call as soon as it
        // is in flight.
        mCall = addClientParams().newCall(getRequest());
        mCall.enqueue(downloadCallBack);
    }
    @Override
    public void destroy() {
        // Cancels an in-flight call when the module is torn down; the cancellation then arrives in
        // the download callback as an IOException.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }
}
