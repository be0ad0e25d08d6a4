/*
 * Downloads a file over HTTP for a script-side caller and saves it under either a directory the
 * caller gives or a default per-package directory. It reports progress, response headers and the
 * final result through JS callbacks. download() checks the input, takes the next id from the
 * static counter and enqueues a request on a client derived from the static OkHttp client. That
 * client's interceptor reports headers, rejects declared bodies over 50 MiB and wraps the body in
 * ProgressResponseBody, so each read feeds updateProcessFromCallBack. The on/off methods add or
 * drop per-id listeners in two static maps, which abort and destroy also clear. Because the
 * client, the maps and the counter are static, every instance shares them.
 */
package com.huawei.fastapp.webapp.module;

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
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.webapp.module.request.HeaderCallbackListener;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Script-callable methods run off the UI thread (uiThread = false), while each download finishes
 * on OkHttp's dispatcher threads; both sides touch the static maps.
 */
public class DownloadTaskManager extends QASDKEngine.DestroyableModule {
    private static final String TAG = "DownloadTaskManager";
    /**
     * KEY_HEADER and KEY_HEADERS are both "header": KEY_HEADER reads the caller's request headers,
     * and KEY_HEADERS names the response headers in the maps sent back.
     */
    private static final String KEY_HEADER = "header";
    private static final String KEY_USER_AGENT = "user-agent";
    private static final String KEY_TIMEOUT = "timeout";
    private static final String KEY_FILEPATH = "filePath";
    private static final String KEY_HEADERS = "header";
    private static final String KEY_URL = "url";
    private static final String STATUS_CODE = "statusCode";
    private static final String FASTAPP_DIR = "fastappEngine";

    /**
     * 52,428,800 bytes (50 MiB). The interceptor rejects a larger declared Content-Length, and the
     * copy loop in onResponse enforces the limit again while writing; checkDownloadSize only logs.
     */
    private static final int MAX_DOWNLOAD_SIZE = 50 * 1024 * 1024;

    /**
     * Shared by every instance. download derives per-task clients from it with newBuilder, which
     * keeps the same dispatcher, so quitDownload and destroy find every task's call through this
     * client.
     */
    private static OkHttpClient client;

    /**
     * Progress listeners keyed by task id, at most one per id. A concurrent map because JS methods
     * add and remove entries while OkHttp threads read them during a download.
     */
    private static Map<Long, JSCallback> downloadCallBack = new ConcurrentHashMap<>();
    /**
     * Header listeners keyed by task id; an entry is dropped when its response or failure arrives,
     * on abort, or on destroy.
     */
    private static Map<Long, JSCallback> headerRcvCallbackMap = new ConcurrentHashMap<>();

    /**
     * Next id to hand out; download uses the current value for its task and then advances it by
     * one.
     */
    private static long downloadTaskId = 0;

    private static final String FILEPATH = "filePath";
    private static final String TEMP_FILEPATH = "tempFilePath";
    private static final String PROGRESS = "progress";
    private static final String TOTALBYTESWRITTEN = "totalBytesWritten";
    private static final String TOTALBYTESEXPECTEDTOWRITE = "totalBytesExpectedToWrite";
    private static final String DOWNLOAD_ID = "id";

    /**
     * Replacing the client changes both which client later downloads derive from and which
     * dispatcher abort and destroy search.
     */
    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * Called by download after enqueueing to advance the shared counter.
     */
    public static void setDownloadTaskId(long downloadId) {
        downloadTaskId = downloadId;
    }

    /**
     * The first construction creates the static client that every instance uses to enqueue and
     * cancel downloads.
     */
    public DownloadTaskManager() {
        if (client != null) {
            return;
        }
        // init ssl socket factory
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(clientBuilder);
        DownloadTaskManager.setClient(clientBuilder.build());
    }

    /**
     * Receives the declared Content-Length from the interceptor, which is -1 when the server sends
     * none; it only logs, and the interceptor itself rejects the response.
     */
    private void checkDownloadSize(long downloadSize, JSCallback callback) {
        if (downloadSize > MAX_DOWNLOAD_SIZE) {
            FastLogUtils.d(TAG, "The size of the downloaded file is up to the limit, downloadSize = " +
                    downloadSize);
        }
    }

    private InputStream getInputStreamFromResponse(Response response) {
        InputStream inputStream = null;
        // Non-successful responses and responses without a body yield null. onResponse then
        // closes the response and reports it through its catch before any file is created.
        if (response != null && response.isSuccessful() && response.body() != null) {
            inputStream = response.body().byteStream();
        }
        return inputStream;
    }

    /**
     * Name choice in order: the filename from Content-Disposition when that header is present;
     * else a timestamp name with an extension from Content-Type; else a timestamp name with the
     * URL's last extension; else a bare elapsed-nanoseconds number. Example: attachment;
     * filename="report.pdf" gives report.pdf. A Content-Type with no known extension makes
     * getFileNameFromMimeType return null, which falls straight to the bare number without
     * consulting the URL.
     */
    private String getHeaderFileName(Response response, String url) {
        String fileName = null;
        String disposition = response.header("Content-Disposition");
        String mimeType = getContentType(response);
        if (!TextUtils.isEmpty(disposition)) {
            // Case-insensitive match; the group captures the text after filename= and drops the
            // quotes around it.
            fileName = disposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");
            // keep only the last path segment of the server-supplied name
            fileName = new File(fileName).getName();
        } else if (!TextUtils.isEmpty(mimeType)) {
            fileName = getFileNameFromMimeType(mimeType);
        } else {
            String urlPath = url.split("[?#]", 2)[0];
            String tmpName = urlPath.substring(urlPath.lastIndexOf("/") + 1);
            if (tmpName.contains(".")) {
                String[] suffixs = tmpName.split("\\.");
                // A segment made only of dots splits to an empty array, so no suffix is taken and
                // the bare-number fallback applies.
                if (suffixs.length != 0) {
                    String suffix = suffixs[suffixs.length - 1];
                    fileName = SystemClock.elapsedRealtimeNanos() + "." + suffix;
                }
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            // Elapsed-realtime nanoseconds give distinct names to downloads started at different
            // instants; no extension is added.
            return String.valueOf(SystemClock.elapsedRealtimeNanos());
        }
        return fileName;
    }

    /**
     * Maps a lowercased MIME type to "<nanos>.<ext>". It tries Android's MimeTypeMap first and the
     * fixed table below only when that has no entry. Returns null when neither yields an
     * extension.
     */
    private String getFileNameFromMimeType(String mimeType) {
        String suffix = null;
        String lowerMimeType = mimeType.toLowerCase(Locale.ROOT);
        suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(lowerMimeType);
        if (TextUtils.isEmpty(suffix)) {
            switch (lowerMimeType) {
                case "image/jpeg":
                    suffix = "jpg";
                    break;
                case "audio/mp4":
                    suffix = "mp4";
                    break;
                case "audio/mp3":
                    suffix = "mp3";
                    break;
                case "audio/silk":
                    suffix = "silk";
                    break;
                case "application/json":
                    suffix = "json";
                    break;
                default:
                    FastLogUtils.e(TAG, "UnSupport mimeType = " + mimeType);
                    break;
            }
        }
        return TextUtils.isEmpty(suffix) ? null : (SystemClock.elapsedRealtimeNanos() + "." + suffix);
    }

    private boolean isValidUrl(String url) {
        return !(TextUtils.isEmpty(url) || url.trim().isEmpty()) && (url.trim().toLowerCase(Locale.US)
                .startsWith("http://") || url.trim().toLowerCase(Locale.US).startsWith("https://"));
    }

    /**
     * Returns false for any path containing "./", "../", "..\\" or a literal "%00", which download
     * reports as a failure before any request is made. Callers pass only non-empty paths.
     */
    private boolean isValidFilePath(String path) {
        return !(path.contains("./") || path.contains("../") || path.contains("..\\") || path.contains("%00"));
    }

    /**
     * Scans header names case-insensitively and returns the first Content-Type value lowercased,
     * or null when the response has none. The value keeps any parameters such as charset.
     */
    private String getContentType(Response response) {
        String contentType = null;
        Set<String> keys = response.headers().names();
        for (String key : keys) {
            if ("content-type".equalsIgnoreCase(key)) {
                contentType = response.header(key).toLowerCase(Locale.US);
                break;
            }
        }
        return contentType;
    }

    /**
     * Sends one progress event to the listener registered for this id, or does nothing when none
     * is registered. The final event uses invoke and removes the listener; earlier events use
     * invokeAndKeepAlive so the JS callback stays usable.
     */
    private void updateProcessFromCallBack(long downloadId, long totalByteRead, long contentLength, boolean done) {
        JSCallback callback = downloadCallBack.get(downloadId);
        if (callback == null) {
            return;
        }
        boolean finishFlag = done;
        // an empty body counts as complete
        long progressLength = contentLength == 0 ? 100
                : (contentLength < 0 ? (done ? 100 : 0) : 100 * totalByteRead / contentLength);
        // Example: 2,500 of 10,000 bytes gives 25, and an unknown length (-1) gives 0 until the
        // end-of-stream read gives 100. Reaching 100 ends the listener before that read, so the
        // done=true call that follows finds no listener and returns.
        if (progressLength == 100) {
            finishFlag = true;
        }
        JSONObject resultMap = new JSONObject();
        resultMap.put(PROGRESS, progressLength);
        resultMap.put(TOTALBYTESWRITTEN, totalByteRead);
        resultMap.put(TOTALBYTESEXPECTEDTOWRITE, contentLength);
        if (finishFlag) {
            callback.invoke(Result.builder().callback(resultMap));
            downloadCallBack.remove(downloadId);
            return;
        }
        callback.invokeAndKeepAlive(Result.builder().callback(resultMap));
    }

    /**
     * Forwards response headers to this id's listener as {header: {...}} and keeps the listener
     * alive. A name seen once maps to its single value, and a repeated name maps to the list of
     * all its values. Example: Set-Cookie a then Set-Cookie b gives first "a", then ["a","b"]; any
     * later Set-Cookie is skipped through keySets.
     */
    private void headerReceiveCallBack(Headers headers, long downloadId) {
        JSCallback callback = headerRcvCallbackMap.get(downloadId);
        if (callback == null) {
            return;
        }
        QAHashMap<String, Object> resultMap = new QAHashMap<String, Object>();
        if (headers != null) {
            JSONObject header = new JSONObject();
            HashSet<String> keySets = new HashSet<>();
            for (int i = 0, size = headers.size(); i < size; i++) {
                String key = headers.name(i);
                if (!keySets.contains(key)) {
                    if (header.containsKey(key)) {
                        keySets.add(key);
                        header.put(key, headers.values(key));
                    } else {
                        header.put(key, headers.value(i));
                    }
                }
            }
            resultMap.put(KEY_HEADERS, header);
        }
        callback.invokeAndKeepAlive(Result.builder().callback(resultMap));
    }

    /**
     * Builds a GET tagged with the task id so quitDownload can match it. Caller headers with a
     * non-null key and value are added with their values converted to strings. The default
     * user-agent is appended only when no caller key matches user-agent case-insensitively.
     */
    private Request getRequest(String url, JSONObject header, long downloadId) {
        // default user-agent if needed
        Request.Builder builder = new Request.Builder();
        builder.url(url).tag(downloadId);

        String defaultUserAgent = new UserAgentBuilder().getUserAgent(mWXSDKInstance);
        boolean isHasUserAgent = false;
        if (header != null) {
            for (String key :
                    header.keySet()) {
                if (key != null && header.get(key) != null) {
                    if (KEY_USER_AGENT.equalsIgnoreCase(key)) {
                        isHasUserAgent = true;
                    }
                    builder.addHeader(key, header.getString(key));
                }
            }
        }

        if (isHasUserAgent == false) {
            builder.addHeader(KEY_USER_AGENT, defaultUserAgent);
        }
        return builder.build();
    }

    /**
     * Cancels every queued or running call whose tag equals this id, then drops the id's progress
     * and header listeners. The download's own JS callback stays in place, so the enqueue callback
     * still reports the cancelled call's outcome.
     */
    private void quitDownload(long downTaskId) {
        FastLogUtils.d(TAG, "Receive abort request, downloadID" + downTaskId);
        for (Call call : client.dispatcher().queuedCalls()) {
            // Calls without a tag are skipped here.
            if (call.request().tag() == null) {
                continue;
            }
            if (downTaskId == (long) call.request().tag()) {
                FastLogUtils.d(TAG, "Download abort in queue, ID:" + downTaskId);
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (downTaskId == (long) call.request().tag()) {
                FastLogUtils.d(TAG, "Download abort in running queue, ID:" + downTaskId);
                call.cancel();
            }
        }
        // Listeners are dropped even when no call matched, for example for a task that has already
        // finished.
        downloadCallBack.remove(downTaskId);
        headerRcvCallbackMap.remove(downTaskId);
    }

    @JSMethod(uiThread = false)
    public void abort(JSONObject downInfoJSON) {
        // With no id given, 0 is used, which is the first id issued when the counter starts at
        // zero.
        long downTaskId = 0;
        if (downInfoJSON.containsKey(DOWNLOAD_ID)) {
            downTaskId = downInfoJSON.getLong(DOWNLOAD_ID);
        }
        quitDownload(downTaskId);
    }

    @JSMethod(uiThread = false)
    public void offProgressUpdate(JSONObject downInfoJSON, final JSCallback callback) {
        long downTaskId = 0;
        if (downInfoJSON.containsKey(DOWNLOAD_ID)) {
            downTaskId = downInfoJSON.getLong(DOWNLOAD_ID);
        }
        FastLogUtils.d(TAG, "offProgressUpdate Receive downloadTaskID id:" + downTaskId);
        JSCallback progressCallback = downloadCallBack.get(downTaskId);
        if (progressCallback != null) {
            downloadCallBack.remove(downTaskId);
        }
        // Acknowledges once through the caller's callback, which is separate from the listener
        // just removed.
        callback.invoke(Result.builder().callback());
    }

    @JSMethod(uiThread = false)
    public void onProgressUpdate(JSONObject downInfoJSON, final JSCallback callback) {
        long downTaskId = 0;
        if (downInfoJSON.containsKey(DOWNLOAD_ID)) {
            downTaskId = downInfoJSON.getLong(DOWNLOAD_ID);
        }
        FastLogUtils.d(TAG, "onProgressUpdate Receive downloadTaskID id:" + downTaskId);
        JSCallback progressCallback = downloadCallBack.get(downTaskId);
        if (progressCallback != null) {
            downloadCallBack.remove(downTaskId);
        }
        // Makes this callback the only progress listener for the id, replacing any earlier one. It
        // stays alive until progress reaches 100 or done is reported, or until offProgressUpdate,
        // abort or destroy removes it.
        downloadCallBack.put(downTaskId, callback);
    }

    @JSMethod(uiThread = false)
    public void offHeadersReceived(JSONObject downInfoJSON, final JSCallback callback) {
        long downTaskId = 0;
        if (downInfoJSON.containsKey(DOWNLOAD_ID)) {
            downTaskId = downInfoJSON.getLong(DOWNLOAD_ID);
        }
        FastLogUtils.d(TAG, "offHeadersReceived Receive downloadTaskID id:" + downTaskId);
        JSCallback headerCallback = headerRcvCallbackMap.get(downTaskId);
        if (headerCallback != null) {
            headerRcvCallbackMap.remove(downTaskId);
        }
        callback.invoke(Result.builder().callback());
    }

    @JSMethod(uiThread = false)
    public void onHeadersReceived(JSONObject downInfoJSON, final JSCallback callback) {
        long downTaskId = 0;
        if (downInfoJSON.containsKey(DOWNLOAD_ID)) {
            downTaskId = downInfoJSON.getLong(DOWNLOAD_ID);
        }
        FastLogUtils.d(TAG, "onHeadersReceived Receive downloadTaskID id:" + downTaskId);
        JSCallback headerCallback = headerRcvCallbackMap.get(downTaskId);
        if (headerCallback != null) {
            headerRcvCallbackMap.remove(downTaskId);
        }
        // Makes this callback the header listener for the id. The interceptor delivers headers
        // once per response, and onResponse or onFailure removes the entry.
        headerRcvCallbackMap.put(downTaskId, callback);
    }

    /**
     * Reports a failure once as {errMsg}; a null callback is ignored.
     */
    private void handleDownloadFail(JSCallback callback, String errMsg) {
        if (callback != null) {
            Map<String, Object> failMap = new HashMap<>();
            failMap.put("errMsg", errMsg);
            callback.invoke(Result.builder().fail(failMap));
        }
    }

    /**
     * Returns the canonical path of the app-specific external directory
     * fastappEngine/<package>/Download. Returns null when the instance has no package name,
     * external storage gives no directory, the directory is not writable, or canonicalisation
     * throws.
     */
    private String getDownloadFilePath() {
        String dstPath = null;
        String packagePath = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            packagePath = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().
                    getPackageName();
        }
        if (TextUtils.isEmpty(packagePath)) {
            return dstPath;
        }
        File mDataDir = mWXSDKInstance.getContext().getExternalFilesDir(FASTAPP_DIR + File.separator
                + packagePath + File.separator + Environment.DIRECTORY_DOWNLOADS);
        if (mDataDir == null) {
            return null;
        }
        if (mDataDir.canWrite()) {
            try {
                dstPath = mDataDir.getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.e(TAG, e.toString());
            }
            FastLogUtils.d(TAG, "downloadFileCopy: dstPath=" + dstPath);
        }
        return dstPath;
    }

    /**
     * Starts one download and returns its task id as a string. It returns "-1" after reporting a
     * failure when the URL, the instance type or the file path is rejected. Input keys are url,
     * plus optional filePath, header and timeout (connect timeout in ms). The JS callback gets
     * exactly one final success or fail; progress and headers go to listeners registered by id.
     */
    @JSMethod(uiThread = false)
    public String download(final Object downInfo, final JSCallback callback) {
        JSONObject downInfoJSON = CommonUtils.checkedCast(downInfo, JSONObject.class, false);
        String url = downInfoJSON.getString(KEY_URL);
        if (!isValidUrl(url)) {
            handleDownloadFail(callback, "input url is invalid");
            return String.valueOf(-1);
        }

        String destDirPath = downInfoJSON.getString(KEY_FILEPATH);
        JSONObject header = downInfoJSON.getJSONObject(KEY_HEADER);
        int connectTimeout = downInfoJSON.containsKey(KEY_TIMEOUT) ? downInfoJSON.getInteger(KEY_TIMEOUT) : 10000;
        // A missing timeout, or one of 200 ms or less, becomes 10,000 ms; for example 150 becomes
        // 10000 and 5000 stays 5000.
        connectTimeout = connectTimeout > 200 ? connectTimeout : 10000;
        boolean isDownload = true;
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.e("mWXSDKInstance can not cast to FastSDKInstance");
            handleDownloadFail(callback, "mWXSDKInstance can not cast to FastSDKInstance");
            return String.valueOf(-1);
        }
        FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
        // Without a filePath the file goes to the default download directory and the result
        // reports it as tempFilePath; with one the result uses filePath.
        if (TextUtils.isEmpty(destDirPath)) {
            isDownload = false;
            // May be null; new File(null) in onResponse then throws, and the catch reports it as a
            // failure.
            destDirPath = getDownloadFilePath();
        } else {
            if (!isValidFilePath(destDirPath)) {
                FastLogUtils.d("File path contain ../, not permit");
                handleDownloadFail(callback, "File path contain ../, not permit");
                return String.valueOf(-1);
            }
            destDirPath = FileUtil.transformToPath(fastSDKInstance, destDirPath);
        }
        final String savePath = destDirPath;
        final boolean isPath = isDownload;
        // The id is read before enqueueing, and the counter advances at the end of this method.
        final long downTaskId = downloadTaskId;
        // ProgressResponseBody reads drive onProgress, which routes events to the listener map by
        // id.
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long totalByteRead, final long contentLength, boolean done, long id) {
                if (contentLength > 0) {
                    FastLogUtils.i("TAG", ((100 * totalByteRead) / contentLength) + "% done");
                }
                DownloadTaskManager.this.updateProcessFromCallBack(id, totalByteRead, contentLength, done);
            }

            @Override
            public void onCheckDownloadSize(long downloadSize) {
                DownloadTaskManager.this.checkDownloadSize(downloadSize, callback);
            }
        };

        HeaderCallbackListener headerCallbackListener = new HeaderCallbackListener() {
            @Override
            public void onCallBack(Headers headers, long downTaskID) {
                DownloadTaskManager.this.headerReceiveCallBack(headers, downTaskID);
            }
        };
        // The derived client carries this task's timeout and interceptor but shares the static
        // client's dispatcher.
        OkHttpClient downloadClient = addClientParams(client, progressListener, connectTimeout,
                headerCallbackListener, downTaskId);
        Request request = getRequest(url, header, downTaskId);
        downloadClient.newCall(request).enqueue(new Callback() {
            // Runs for connection errors, cancellation and the interceptor's size-limit
            // IOException; each reaches the caller as fail with the exception message.
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                FastLogUtils.e("TAG", "download file error: " + e.getMessage());
                Map<String, Object> failMap = new HashMap<>();
                failMap.put("errMsg", e.getMessage());
                callback.invoke(Result.builder().fail(failMap));
                headerRcvCallbackMap.remove(downTaskId);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The interceptor has already delivered the headers, so the listener is dropped
                // before the body is read.
                headerRcvCallbackMap.remove(downTaskId);
                InputStream inputStream;
                FileOutputStream fileOutputStream = null;
                BufferedInputStream bufferedInputStream = null;
                Map<String, Object> sucMap = new HashMap<>();
                String retFilePath1 = savePath;
                try {
                    // Creates the target directory tree when missing; a failed mkdirs is only
                    // logged and surfaces later when the output file cannot be opened.
                    File saveFile = new File(retFilePath1);
                    if (!saveFile.exists()) {
                        boolean isFolderCreated = saveFile.mkdirs();
                        FastLogUtils.d(TAG, "folder mkdirs: " + isFolderCreated);
                    }
                    // The name comes from the response and is appended to the directory; an
                    // existing file with that name is overwritten by the FileOutputStream below.
                    retFilePath1 = savePath + File.separator + DownloadTaskManager.this.getHeaderFileName(response, url);
                    File file = new File(retFilePath1);
                    inputStream = DownloadTaskManager.this.getInputStreamFromResponse(response);
                    if (inputStream == null) {
                        response.close();
                        throw new IOException("download response error, code: " + response.code());
                    }
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    fileOutputStream = new FileOutputStream(file.getCanonicalPath());
                    FastLogUtils.d(TAG, "get ret path :" + retFilePath1);
                    // Copies in 10 KiB chunks, and each read through the body's counting source
                    // also fires a progress event.
                    byte[] buffer = new byte[1024 * 10];
                    int len = 0;
                    long totalWritten = 0;
                    while ((len = bufferedInputStream.read(buffer)) != -1) {
                        totalWritten += len;
                        // Second size guard for bodies whose Content-Length was absent or
                        // understated. The partial file is closed and deleted, and the thrown
                        // IOException reaches the catch, which reports the failure.
                        if (totalWritten > MAX_DOWNLOAD_SIZE) {
                            IOUtils.closeQuietly(fileOutputStream);
                            boolean isDeleted = file.delete();
                            FastLogUtils.d(TAG, "partial file deleted: " + isDeleted);
                            throw new IOException("The size of the downloaded file is up to the limit.");
                        }
                        fileOutputStream.write(buffer, 0, len);
                    }
                    FastLogUtils.d(TAG, "save download file success:" + retFilePath1);
                    // Closing here completes the file before its URI is built. The quiet closes in
                    // finally repeat harmlessly on success and cover every failure path.
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                } catch (Exception ex) {
                    FastLogUtils.e("DownloadTaskManager", "save download file error:" + ex.getMessage());
                    DownloadTaskManager.this.handleDownloadFail(callback, ex.getMessage());
                    return;
                } finally {
                    IOUtils.closeQuietly(fileOutputStream);
                    IOUtils.closeQuietly(bufferedInputStream);
                }
                final String retFilePath = FileUtil.transformToUri(fastSDKInstance.getAppContext(), retFilePath1);
                if (retFilePath == null) {
                    sucMap.put("errMsg", "trans to internal path fail");
                    callback.invoke(Result.builder().fail(sucMap));
                    return;
                }
                if (isPath) {
                    sucMap.put(FILEPATH, retFilePath);
                } else {
                    sucMap.put(TEMP_FILEPATH, retFilePath);
                }
                // The code here is always in the 2xx range, because non-successful responses were
                // rejected when the stream was taken.
                sucMap.put(STATUS_CODE, response.code());
                // Merged the same way as in headerReceiveCallBack: a repeated name maps to the
                // list of all its values.
                Headers headers = response.headers();
                if (headers != null) {
                    JSONObject header = new JSONObject();
                    HashSet<String> keySets = new HashSet<>();
                    for (int i = 0, size = headers.size(); i < size; i++) {
                        String key = headers.name(i);
                        if (!keySets.contains(key)) {
                            if (header.containsKey(key)) {
                                keySets.add(key);
                                header.put(key, headers.values(key));
                            } else {
                                header.put(key, headers.value(i));
                            }
                        }
                    }
                    sucMap.put(KEY_HEADERS, header);
                }
                callback.invoke(Result.builder().success(sucMap));
            }
        });
        // Advances the shared counter and returns the previous value, which equals downTaskId
        // unless another call changed the counter meanwhile. Example: counter 5 gives task 5, the
        // counter becomes 6, and the method returns "5".
        setDownloadTaskId(downloadTaskId + 1);
        return String.valueOf(downloadTaskId - 1);
    }

    /**
     * Returns a client derived from okHttpClient with the given connect timeout in milliseconds
     * and an application interceptor for this task. Because newBuilder keeps the dispatcher and
     * connection pool, every derived client's calls are visible through client.dispatcher().
     */
    private OkHttpClient addClientParams(OkHttpClient okHttpClient, final ProgressListener progressListener,
            final int connectTimeout, final HeaderCallbackListener callback, final long downTaskID) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                Headers headers = originalResponse.headers();
                // Headers are reported before the size check, so even a response rejected for size
                // reaches the header listener.
                if (callback != null) {
                    callback.onCallBack(headers, downTaskID);
                }
                if (originalResponse.body() != null) {
                    long contentLen = originalResponse.body().contentLength();
                    progressListener.onCheckDownloadSize(contentLen);
                    // Only a declared length over the limit is rejected here; -1 (unknown) passes
                    // and is checked while copying. Closing the body releases it before the
                    // IOException sends the call to onFailure.
                    if (contentLen > MAX_DOWNLOAD_SIZE) {
                        originalResponse.body().close();
                        throw new IOException("The size of the downloaded file is up to the limit.");
                    }
                }
                // Replaces the body with a counting wrapper, so the reads in onResponse drive
                // progress events for this task id.
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener, downTaskID))
                        .build();
            }
        };
        OkHttpClient.Builder newbBuilder = okHttpClient.newBuilder().connectTimeout(connectTimeout, TimeUnit
                .MILLISECONDS).addInterceptor(interceptor);
        return newbBuilder.build();
    }

    /**
     * Cancels calls on the shared dispatcher and clears both static listener maps. Because the
     * dispatcher and maps are static, this also affects downloads started through other instances.
     * Queued calls without a tag are left in place, while every running call is cancelled.
     */
    @Override
    public void destroy() {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == null) {
                continue;
            }
            FastLogUtils.d(TAG, "Download abort in queue");
            call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            FastLogUtils.d(TAG, "Download abort in running queue");
            call.cancel();
        }
        downloadCallBack.clear();
        headerRcvCallbackMap.clear();
    }

    /**
     * Implemented in download: ProgressResponseBody calls onProgress on every read, and the
     * interceptor calls onCheckDownloadSize before the body is read.
     */
    interface ProgressListener {
        void onProgress(long totalByteRead, long contentTotalLen, boolean done, long downloadID);

        void onCheckDownloadSize(long downloadSize);
    }

    /**
     * Delegates type and length to the wrapped body and counts bytes as they are read. It reports
     * the running total, the declared length and end-of-stream for one task id.
     */
    static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        private long downloadId;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener, long downTaskID) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
            this.downloadId = downTaskID;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so every caller of source(), byteStream() included, reads
            // through the same counter; a second wrapper would restart totalBytesRead at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // End-of-stream returns -1, which adds nothing to the total and is reported as
                    // done=true along with the final count.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        progressListener.onProgress(totalBytesRead, responseBody.contentLength(),
                                bytesRead == -1, downloadId);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
