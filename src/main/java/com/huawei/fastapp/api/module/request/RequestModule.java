package com.huawei.fastapp.api.module.request;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.ThreadUtil;
import com.huawei.fastapp.api.module.fetch.FetchInterceptor;
import com.huawei.fastapp.api.module.request.upload.UploadProcessor;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.HttpHeaderUtil;
import com.huawei.fastapp.api.utils.NetTimeoutUtils;
import com.huawei.fastapp.api.utils.UserAgentBuilder;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class RequestModule extends QAModule {

    private static final String TAG = "RequestModule";

    /**
     * Prefix of the uri handed back to scripts; the rest is the file's path relative to the
     * package's external directory.
     */
    private static final String INTERNAL_MASS_URL = "internal://mass/";

    private static final String REQUEST_DOWNLOADS_FILE_NAME = "request_downloads.xml";

    private static final String FASTAPP_DIR = "fastappEngine";

    /**
     * Callbacks waiting for each download id. Every access synchronizes on this map, because
     * script calls and the receiver's worker thread both touch it.
     */
    private final Map<Long, List<JSCallback>> callbacksMap = new HashMap<>();

    private static final String KEY_URL = "url";

    private static final String KEY_FILES = "files";

    private static final String KEY_URI = "uri";

    private static final String KEY_DES = "description";

    private static final String KEY_FILENAME = "filename";

    private static final String KEY_FORM_DATA = "data";

    private static final String KEY_HEADER = "header";

    private static final String KEY_USER_AGENT = "user-agent";

    private static final String KEY_METHOD = "method";

    private static final String KEY_TOKEN = "token";

    private static final String STATUS_TEXT = "statusText";

    /**
     * Built by initClient on the first upload and reused afterwards.
     */
    private OkHttpClient mClient;

    /**
     * Volatile so the double-checked creation in initClientBuilder is seen by other threads once
     * published.
     */
    private volatile OkHttpClient.Builder clientBuilder;

    /**
     * Download id to result uri cache, held weakly so the map may be collected. When it is gone, a
     * later status check finds no entry and copies the file again.
     */
    private WeakReference<Map<Long, String>> downloadedFileWeakRef = new WeakReference<>(new HashMap<>());

    private final Object clientBuilderLock = new Object();

    private static final int ERROR_CODE_DOWNLOAD_FAILED = 1000;

    private static final int ERROR_CODE_DOWNLOAD_NOT_EXIST = 1001;

    /**
     * Stops listening for completion broadcasts. Unregistering when nothing is registered is
     * caught and only logged.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        unRegisterDownloadCompleteBroadcastReceiver();
    }

    /**
     * Prepares the client builder on a named background thread so the first upload need not.
     * initClient creates it itself if that has not finished yet.
     */
    public RequestModule() {
        ThreadUtil.INSTANCE.executeNamed(new Runnable() {
            @Override
            public void run() {
                initClientBuilder();
            }
        }, "RequestModule-OkHttpClientInit");
    }

    /**
     * Applies timeouts from NetTimeoutUtils, passing the instance only when it is a
     * FastSDKInstance, and adds FetchInterceptor as a network interceptor only when an inspector
     * is present. It then stores the built client in mClient.
     */
    private void initClient() {
        FastLogUtils.i(TAG, " init real client ---- ");
        if (clientBuilder == null) {
            initClientBuilder();
        }
        if (mWXSDKInstance instanceof FastSDKInstance) {
            clientBuilder = NetTimeoutUtils.getInstance().setTimeoutForOkHttpClient(clientBuilder,
                    (FastSDKInstance) mWXSDKInstance);
        } else {
            clientBuilder = NetTimeoutUtils.getInstance().setTimeoutForOkHttpClient(clientBuilder, null);
        }
        if (FetchInterceptor.isInspectorPresent()) {
            clientBuilder.addNetworkInterceptor(new FetchInterceptor());
        }
        mClient = clientBuilder.build();
        FastLogUtils.i(TAG, " init okhttpClient end ");
    }

    /**
     * Double-checked creation: the volatile read avoids the lock once a builder exists, and the
     * second check inside the lock keeps two racing threads from both creating one.
     */
    protected void initClientBuilder() {
        FastLogUtils.i(TAG, "begin initClientBuilder");
        if (clientBuilder == null) {
            synchronized (clientBuilderLock) {
                if (clientBuilder == null) {
                    clientBuilder = new OkHttpClient.Builder();
                    // Certificate pinning setup is applied once, when the builder is created.
                    FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(clientBuilder);
                    FastLogUtils.i(TAG, "Initialize clientBuilder end");
                }
            }
        }
    }

    /**
     * Returns the "data" field as a name/value array. An array is returned unchanged. When reading
     * it as an array throws, it is read as an object and each entry becomes a pair; entries with
     * null values are dropped. Example: {"a":1,"b":null} becomes [{"name":"a","value":"1"}].
     */
    private JSONArray getDataArray(JSONObject jsonObject) {
        JSONArray formData;
        try {
            formData = jsonObject.getJSONArray(KEY_FORM_DATA);
        } catch (Exception e) {
            // form data given as an object: convert each entry into a name/value pair
            JSONObject values = jsonObject.getJSONObject(KEY_FORM_DATA);
            Set<String> keys = values.keySet();
            formData = new JSONArray();
            for (Object k : keys) {
                if (k instanceof String) {
                    String key = (String) k;
                    if (values.get(key) != null) {
                        String value = String.valueOf(values.get(key));
                        JSONObject data = new JSONObject();
                        data.put("name", key);
                        data.put("value", value);
                        formData.add(data);
                    }
                }
            }
        }
        return formData;
    }

    /**
     * Copies caller headers, extended by HttpHeaderUtil, onto the system request and skips entries
     * whose key or value is null. The default user agent is added only when no header matches
     * "user-agent" ignoring case, so {"User-Agent":"x"} replaces it.
     */
    private void addRequestHeader(JSONObject headers, DownloadManager.Request request) {
        String userAgent = new UserAgentBuilder().getUserAgent(mWXSDKInstance);
        headers = HttpHeaderUtil.getExtendedHeaders(headers);
        boolean isHaveUserAgent = false;
        for (String k : headers.keySet()) {
            if (k != null && headers.get(k) != null) {
                if (KEY_USER_AGENT.equalsIgnoreCase(k)) {
                    isHaveUserAgent = true;
                }
                request.addRequestHeader(k, headers.getString(k));
            }
        }
        if (!isHaveUserAgent) {
            request.addRequestHeader(KEY_USER_AGENT, userAgent);
        }
    }

    @JSMethod(uiThread = false)
    public void download(Object inputElement, JSCallback callback) {
        FastLogUtils.d(TAG, "download()," + (inputElement == null ? "" : inputElement.toString()));
        // Rejects anything that is not a JSON object with an http or https url; checkDownloadInput
        // has already answered the callback.
        if (!checkDownloadInput(inputElement, callback)) {
            FastLogUtils.eF(TAG, "download: input err: the url is null.");
            return;
        }
        JSONObject url = (JSONObject) inputElement;
        String downloadUrl = url.getString(KEY_URL);
        String description = url.getString(KEY_DES);
        String fileName = url.getString(KEY_FILENAME);
        JSONObject headers = null;
        // A header field that is not an object is logged and ignored, and the download goes on
        // with null headers.
        try{
            headers = url.getJSONObject(KEY_HEADER);
        }catch (Exception e){
            FastLogUtils.print2Ide(Log.ERROR, "header invalid.");
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        addRequestHeader(headers,request);
        // File-name rules run only when a name is given. More than 255 bytes in the default
        // charset, or any path-like sequence, ends the call with code 202 before anything is
        // enqueued.
        if(!TextUtils.isEmpty(fileName)) {
            byte[] bytes = fileName.getBytes(Charset.defaultCharset());
            if(bytes.length > 255){
                if(callback!=null) {
                    callback.invoke(Result.builder().fail("Invalid Param", 202));
                }
                return;
            }
            request.setTitle(fileName);
            // Matches anywhere in the name: "%00", "./", "../", or a literal
            // dot-backslash-dot-backslash. Example: "a/../b" is rejected, "report.pdf" passes.
            if (fileName.matches(".*(%00|\\./|\\.\\./|\\.\\\\\\.\\\\).*")) {
                if(callback!=null) {
                    callback.invoke(Result.builder().fail("Invalid Param", 202));
                }
                return;
            }
        }
        if (!TextUtils.isEmpty(description)) {
            request.setDescription(description);
        }
        // Stays 0 when no DownloadManager is available, and 0 is still reported as the token.
        long downloadId = 0L;
        DownloadManager downloadManager = CommonUtils.checkedCast(mWXSDKInstance.getContext().getSystemService(Context.DOWNLOAD_SERVICE), DownloadManager.class, true);
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
            // Clears any result saved under this id, so onDownloadComplete cannot return a uri
            // saved by an earlier download with the same id.
            deleteDownloadInfo(downloadId);
        }
        if (callback != null) {
            Map<String, Object> data = new HashMap<>(1);
            data.put(KEY_TOKEN, downloadId);
            // The token is a long by default. It is sent as a string when the top package's
            // minimum platform version is at least 1076.
            AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
            if (packageInfo != null && packageInfo.getMinPlatformVersion() >= 1076) {
                data.put(KEY_TOKEN, String.valueOf(downloadId));
            }
            callback.invoke(Result.builder().success(data));
        }
        // Registered after each enqueue so the completion broadcast reaches mReceiver.
        registerDownloadCompleteBroadcastReceiver();
    }

    /**
     * Answers the callback with the local uri of a finished download, or with an error. It may
     * answer now or later from the completion receiver.
     */
    @JSMethod(uiThread = false)
    public void onDownloadComplete(Object inputElement, JSCallback callback) {
        FastLogUtils.d(TAG, "onDownloadComplete()," + (inputElement == null ? "" : inputElement.toString()));
        if (!(inputElement instanceof JSONObject)) {
            FastLogUtils.eF(TAG, "onDownloadComplete: input err");
            FastLogUtils.print2Ide(Log.ERROR, "onDownloadComplete: input err");
            handleInvalidParamError(callback);
            return;
        }
        JSONObject json = (JSONObject) inputElement;
        // getString accepts both the string and the numeric form of the token, so 42 and "42" both
        // parse to id 42.
        String token = json.getString(KEY_TOKEN);
        if (TextUtils.isEmpty(token)) {
            FastLogUtils.eF(TAG, "onDownloadComplete: the token is null");
            FastLogUtils.print2Ide(Log.ERROR, "onDownloadComplete: the token is null");
            handleDownloadNotExistError(callback);
            return;
        }
        long downloadId = 0;
        try {
            downloadId = Long.parseLong(token);
        } catch (NumberFormatException e) {
            FastLogUtils.eF(TAG, "onDownloadComplete: NumberFormatException.");
            FastLogUtils.print2Ide(Log.ERROR, "onDownloadComplete: NumberFormatException.");
            handleDownloadNotExistError(callback);
            return;
        }

        // Fast path: a uri saved by an earlier success is returned without touching
        // DownloadManager. It is used only when there is a callback to answer.
        if (callback != null) {
            String downloadInfo = getDownloadInfo(downloadId);
            if (!TextUtils.isEmpty(downloadInfo)) {
                Map<String, Object> data = new HashMap<>(1);
                data.put(KEY_URI, downloadInfo);
                callback.invoke(Result.builder().success(data));
                return;
            }
        }

        // The callback is queued before the status check, so the handle* methods called from it,
        // or later from the receiver, find it. Several callers may wait on one id.
        synchronized (callbacksMap) {
            List<JSCallback> callbacks = callbacksMap.get(downloadId);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                callbacksMap.put(downloadId, callbacks);
            }
            callbacks.add(callback);
        }

        // An unknown id, a query failure or a missing DownloadManager gives -1, which
        // processDownloadFileStatus treats as failure.
        int status = queryDownloadFileStatus(downloadId);
        processDownloadFileStatus(status, downloadId);
    }

    /**
     * Reads COLUMN_STATUS for the id. It returns -1 when there is no manager, no row, or the query
     * throws, and always closes the cursor.
     */
    private int queryDownloadFileStatus(long downloadId) {
        DownloadManager downloadManager = CommonUtils.checkedCast(mWXSDKInstance.getContext().getSystemService(Context.DOWNLOAD_SERVICE), DownloadManager.class, true);
        if (downloadManager == null) {
            return -1;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        int status = -1;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception ex) {
            FastLogUtils.eF(TAG, "queryDownloadFileStatus: Exception.");
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return status;
    }

    /**
     * Routes the queried status. Paused, pending or running downloads wait for the broadcast.
     * Success reuses a cached uri or copies the file now. Any other value, including -1, fails the
     * waiting callbacks with 1000.
     */
    private void processDownloadFileStatus(int status, long downloadId) {
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                handleDownloadFailedError(downloadId);
                break;
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                registerDownloadCompleteBroadcastReceiver();
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                String uri = getDownloadedLocalFile(downloadId);
                if (uri != null) {
                    DownloadManager downloadManager = CommonUtils.checkedCast(mWXSDKInstance.getContext().getSystemService(
                            Context.DOWNLOAD_SERVICE), DownloadManager.class, false);
                    handleDownloadSuccess(uri, downloadId, downloadManager);
                } else {
                    // isFromReceiver is false here, so a row that vanishes before the copy reports
                    // "not exist" (1001) instead of "failed" (1000).
                    processDownloadFile(downloadId, false);
                }
                break;
            default:
                handleDownloadFailedError(downloadId);
                break;
        }
    }

    /**
     * Copies a finished download into the app's storage and answers all callbacks waiting on the
     * id. When none are waiting, the handle* calls do nothing, but the copy still runs. Exceptions
     * are logged and reported to the waiting callbacks as a failed download.
     */
    private void processDownloadFile(final long downloadId, boolean isFromReceiver) {
        if(mWXSDKInstance.getContext() == null){
            FastLogUtils.eF(TAG, "processDownloadFile: null==mWXSDKInstance.getContext");
            return;
        }
        final DownloadManager downloadManager = CommonUtils.checkedCast(mWXSDKInstance.getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE), DownloadManager.class, true);
        if (downloadManager == null) {
            FastLogUtils.eF(TAG, "processDownloadFile: the downloadManager is null");
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        InputStream inputStream = null;
        String downloadFileUri = null;
        try {
            cursor = downloadManager.query(query);
            // No row for the id: after a broadcast this means the download went away, reported as
            // failed. On a direct check it means the id is unknown.
            if (cursor == null || !cursor.moveToFirst()) {
                if (isFromReceiver) {
                    FastLogUtils.eF(TAG, "processDownloadFile: may be cancled");
                    FastLogUtils.print2Ide(Log.ERROR, "processDownloadFile: may be cancled");
                    handleDownloadFailedError(downloadId);
                } else {
                    handleDownloadNotExist(downloadId);
                }
                return;
            }

            // The completion broadcast does not by itself mean success, so the status is checked
            // again before copying.
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            if (status != DownloadManager.STATUS_SUCCESSFUL) {
                FastLogUtils.eF(TAG, "processDownloadFile: download status=" + status);
                FastLogUtils.print2Ide(Log.ERROR, "processDownloadFile: download status=" + status);
                handleDownloadFailedError(downloadId);
                return;
            }

            String fileLocalUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            // The title holds the file name set in download and becomes the name of the copy.
            String fileName = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
            FastLogUtils.d(TAG, "fileLocalUri=" + fileLocalUri + ", fileName=" + fileName);
            if (TextUtils.isEmpty(fileLocalUri)) {
                FastLogUtils.eF(TAG, "processDownloadFile: the file local uri is null");
                FastLogUtils.print2Ide(Log.ERROR, "processDownloadFile: the file local uri is null");
                handleDownloadFailedError(downloadId);
                return;
            }

            inputStream = mWXSDKInstance.getContext().getContentResolver().openInputStream(Uri.parse(fileLocalUri));
            // Copies into the package's external Download directory; null means no package, no
            // usable directory or no file afterwards.
            File dstFile = downloadFileCopy(mWXSDKInstance.getContext(), inputStream, fileName);
            if (dstFile != null && dstFile.exists()) {
                downloadFileUri = getDownloadFileUri(mWXSDKInstance.getContext(), dstFile);
            }

            if (TextUtils.isEmpty(downloadFileUri)) {
                FastLogUtils.eF(TAG, "processDownloadFile: the download file uri is null");
                FastLogUtils.print2Ide(Log.ERROR, "processDownloadFile: the download file uri is null");
                handleDownloadFailedError(downloadId);
            } else {
                // Cached so a later status check for this id can answer without copying again.
                addDownloadedLocalFile(downloadId, downloadFileUri);
                FastLogUtils.d(TAG, "processDownloadFile: mDownloadFileUri=" + downloadFileUri);
                handleDownloadSuccess(downloadFileUri, downloadId, downloadManager);
            }
        } catch (Exception ex) {
            FastLogUtils.eF(TAG, "getDownloadFileUri: Exception.");
            handleDownloadFailedError(downloadId);
        } finally {
            IOUtils.closeQuietly(cursor);
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Recreates the map, with capacity 20, when the weakly held one has been collected, then
     * records the uri.
     */
    private void addDownloadedLocalFile(long downloadId, String uri) {
        Map<Long, String> downloadedFileMap = downloadedFileWeakRef.get();
        if (downloadedFileMap == null) {
            downloadedFileMap = new HashMap<>(20);
            downloadedFileWeakRef = new WeakReference<>(downloadedFileMap);
        }
        downloadedFileMap.put(downloadId, uri);
    }

    private String getDownloadedLocalFile(long downloadId) {
        Map<Long, String> downloadedFileMap = downloadedFileWeakRef.get();
        if (downloadedFileMap != null) {
            return downloadedFileMap.get(downloadId);
        }
        return null;
    }

    /**
     * Persists the result uri under "download_<id>". apply() writes in the background, and nothing
     * is saved when no preferences are available.
     */
    private void saveDownloadInfo(long downloadId, String uri) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(getDownloadKey(downloadId), uri).apply();
        }
    }

    /**
     * Returns "" when nothing is saved and null when no preferences exist. Callers test with
     * TextUtils.isEmpty, which treats both as absent.
     */
    private String getDownloadInfo(long downloadId) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getString(getDownloadKey(downloadId), "");
        }
        return null;
    }

    private void deleteDownloadInfo(long downloadId) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().remove(getDownloadKey(downloadId)).apply();
        }
    }

    /**
     * Example: id 42 gives key "download_42".
     */
    private String getDownloadKey(long downloadId) {
        return "download_" + downloadId;
    }

    /**
     * Opens preferences stored as request_downloads.xml in the package's engine preference
     * directory. It returns null when the instance is not a FastSDKInstance, the package name is
     * empty, or building the object by reflection fails. A new instance is built on each call.
     */
    private SharedPreferences getSharedPreferences() {
        String packageName = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
        }
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        File file = AppFileUtils.getPrefEngineDir(mWXSDKInstance.getContext(), packageName, true);
        file = new File(FileUtil.getCanonicalPath(file) + File.separator + REQUEST_DOWNLOADS_FILE_NAME);
        try {
            // create preferences backed by a file in the app's own preference directory
            Class<?> spClass = Class.forName("android.app.SharedPreferencesImpl");
            Constructor<?> constructor = spClass.getDeclaredConstructor(File.class, int.class);
            constructor.setAccessible(true);
            return (SharedPreferences) (constructor.newInstance(file, Context.MODE_PRIVATE));
        } catch (ClassNotFoundException e) {
            FastLogUtils.w(TAG, "getSharedPreferences ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.w(TAG, "getSharedPreferences NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            FastLogUtils.w(TAG, "getSharedPreferences IllegalAccessException.");
        } catch (InstantiationException e) {
            FastLogUtils.w(TAG, "getSharedPreferences InstantiationException.");
        } catch (InvocationTargetException e) {
            FastLogUtils.w(TAG, "getSharedPreferences InvocationTargetException.");
        }
        return null;
    }

    /**
     * Writes the stream to <external files>/fastappEngine/<package>/Download/<dstName> and returns
     * that file only if it exists afterwards. It returns null when there is no package name, the
     * directory is unavailable or it is not writable.
     */
    private File downloadFileCopy(Context context, InputStream srcFile, String dstName) throws IOException {
        String packageName = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
        }
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        File dstFile = null;
        File outputDir = context.getExternalFilesDir(FASTAPP_DIR + File.separator + packageName + File.separator + Environment.DIRECTORY_DOWNLOADS);
        if (outputDir == null) {
            return null;
        }
        if (outputDir.canWrite()) {
            String outputCanonicalPath = FileUtil.getCanonicalPath(outputDir);
            if (outputCanonicalPath != null) {
                String dstPathStr = outputCanonicalPath + File.separator + dstName;
                FastLogUtils.d(TAG, "downloadFileCopy: dstPath=" + dstPathStr);

                dstFile = new File(dstPathStr);
                // Deletes an earlier file of the same name and creates missing parent directories
                // before writing.
                createFilePath(dstFile);
                // Opened without append, so the new copy replaces any old content; the stream is
                // closed even when the copy throws.
                try (OutputStream out = IOUtils.openOutputStream(dstFile, false)) {
                    IOUtils.copy(srcFile, out);
                }
            }
        }
        if (dstFile != null && dstFile.exists()) {
            return dstFile;
        }
        return null;
    }

    /**
     * Null is ignored. An existing regular file is deleted, and the parent directories are created
     * when missing; both results are only logged.
     */
    private void createFilePath(File dstFile) {
        if (null == dstFile) {
            return;
        }
        if (dstFile.exists() && dstFile.isFile()) {
            FastLogUtils.d(TAG, "downloadFileCopy: the dstFile is exist, and delete is success:" + dstFile.delete());
        }
        if (dstFile.getParentFile() != null && !dstFile.getParentFile().exists()) {
            FastLogUtils.d(TAG, "create file path result:" + dstFile.getParentFile().mkdirs());
        }
    }

    private String getDownloadFileUri(Context context, File dstFile) {
        if (dstFile == null || !dstFile.exists()) {
            return null;
        }
        String internalUri = null;
        String fileCanonicalPath = FileUtil.getCanonicalPath(dstFile);
        String packageName = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
        }
        File outputDir = null;
        if (!TextUtils.isEmpty(packageName)) {
            outputDir = context.getExternalFilesDir(FASTAPP_DIR + File.separator + packageName);
        }
        if (outputDir != null) {
            String outputCanonicalPath = FileUtil.getCanonicalPath(outputDir);
            if (fileCanonicalPath != null && outputCanonicalPath != null && fileCanonicalPath.startsWith(outputCanonicalPath)) {
                String substring = fileCanonicalPath.substring(outputCanonicalPath.length());
                if (substring.length() > 0 && substring.charAt(0) == '/') {
                    substring = substring.substring(1);
                }
                internalUri = INTERNAL_MASS_URL + substring;
            }
        }
        return internalUri;
    }

    /**
     * Takes and removes the id's callbacks under the lock, then invokes them outside it, so each
     * waiting callback is answered once. Null callbacks are skipped, and an id with no waiters
     * returns at once.
     */
    private void handleDownloadFailedError(long downloadId) {
        List<JSCallback> callbacks;
        synchronized (callbacksMap) {
            List<JSCallback> callbackList = callbacksMap.get(downloadId);
            if (callbackList == null) {
                return;
            }
            callbacks = new ArrayList<>(callbackList);
            callbacksMap.remove(downloadId);
        }
        if (callbacks.size() > 0) {
            for (JSCallback callback : callbacks) {
                if (callback != null) {
                    FastLogUtils.eF(TAG, "Download Failed 1000");
                    callback.invoke(Result.builder().fail("Download Failed", ERROR_CODE_DOWNLOAD_FAILED));
                }
            }
        }
    }

    /**
     * Same take-and-remove pattern as handleDownloadFailedError, answering each waiter with code
     * 1001.
     */
    private void handleDownloadNotExist(long downloadId) {
        List<JSCallback> callbacks;
        synchronized (callbacksMap) {
            List<JSCallback> callbackList = callbacksMap.get(downloadId);
            if (callbackList == null) {
                return;
            }
            callbacks = new ArrayList<>(callbackList);
            callbacksMap.remove(downloadId);
        }
        if (callbacks.size() > 0) {
            for (JSCallback callback : callbacks) {
                if (callback != null) {
                    FastLogUtils.eF(TAG, "Download not exist 1001");
                    callback.invoke(Result.builder().fail("Download not exist", ERROR_CODE_DOWNLOAD_NOT_EXIST));
                }
            }
        }
    }

    /**
     * Answers every waiter with {"uri": uri}. The result is saved and the system download removed
     * only when there were waiters; removal also deletes the system's copy, which leaves the
     * app-storage copy as the only one.
     */
    private void handleDownloadSuccess(String uri, long downloadId, DownloadManager downloadManager) {
        List<JSCallback> callbacks;
        synchronized (callbacksMap) {
            List<JSCallback> callbackList = callbacksMap.get(downloadId);
            if (callbackList == null) {
                return;
            }
            callbacks = new ArrayList<>(callbackList);
            callbacksMap.remove(downloadId);
        }
        if (callbacks.size() > 0) {
            Map<String, Object> data = new HashMap<>(1);
            data.put(KEY_URI, uri);
            for (JSCallback callback : callbacks) {
                if (callback != null) {
                    callback.invoke(Result.builder().success(data));
                }
            }
            saveDownloadInfo(downloadId, uri);
            downloadManager.remove(downloadId); // remove the resource, delete failure, ignore
        }
    }

    /**
     * Fails with a payload {"statusText": errorMessage} and the given code; without a callback
     * nothing happens.
     */
    private void handleFail(JSCallback callback, int statusCode, String errorMessage) {
        if (callback != null) {
            Map<String, Object> data = new HashMap<>(1);
            data.put(STATUS_TEXT, errorMessage);
            callback.invoke(Result.builder().fail(data, statusCode));
        }
    }

    private void handleInvalidParamError(JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().fail("Invalid Param", 202));
        }
    }

    private void handleDownloadNotExistError(JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().fail("the token is null or parse exception", ERROR_CODE_DOWNLOAD_NOT_EXIST));
        }
    }

    private boolean checkDownloadInput(Object inputElement, JSCallback callback) {
        if (inputElement instanceof JSONObject) {
            JSONObject input = (JSONObject) (inputElement);
            String url = input.getString(KEY_URL);
            if (!TextUtils.isEmpty(url) && !url.trim().isEmpty() && (url.trim().toLowerCase(Locale.US).startsWith("http://")
                    || url.trim().toLowerCase(Locale.US).startsWith("https://"))) {
                return true;
            }
        }
        if (callback != null) {
            Map<String, Object> data = new HashMap<>(1);
            data.put(STATUS_TEXT, "ERR_INVALID_REQUEST");
            callback.invoke(Result.builder().fail(data, 202));
        }
        return false;
    }

    /**
     * Needs a non-blank url and a non-empty "files" array whose entries all pass
     * checkUploadFilesInput. Wrongly typed fields throw ClassCastException or JSONException and
     * count as invalid input.
     */
    private boolean checkUploadInput(Object inputElement, JSCallback callback) {
        if (inputElement instanceof JSONObject) {
            try {
                JSONObject input = (JSONObject) (inputElement);
                String url = input.getString(KEY_URL);
                JSONArray array = input.getJSONArray(KEY_FILES);
                if (!TextUtils.isEmpty(url) && !url.trim().isEmpty()
                        && array != null && !array.isEmpty() && checkUploadFilesInput(array)) {
                    return true;
                }
            } catch (ClassCastException | JSONException e) {
                FastLogUtils.e(TAG, "Cannot parse upload params.");
            }
        }
        if (callback != null) {
            Map<String, Object> data = new HashMap<>(1);
            data.put(STATUS_TEXT, "ERR_INVALID_REQUEST");
            callback.invoke(Result.builder().fail(data, 202));
        }
        return false;
    }

    /**
     * Each entry must be an object with a non-blank uri that FileUtil.transformToPath turns into a
     * path; the first bad entry fails the whole list.
     */
    private boolean checkUploadFilesInput(JSONArray array) {
        if (array == null || array.isEmpty()) {
            return false;
        }
        int size = array.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            if (jsonObject == null) {
                return false;
            }
            String uri = jsonObject.getString(KEY_URI);
            if (TextUtils.isEmpty(uri) || uri.trim().isEmpty()) {
                FastLogUtils.eF(TAG, "checkUploadFilesInput: input uri err, uri=" + uri);
                return false;
            }
            String filePath = FileUtil.transformToPath(mWXSDKInstance, uri);
            if (filePath == null) {
                FastLogUtils.eF(TAG, "checkUploadFilesInput: input uri err, filePath=" + filePath);
                return false;
            }
        }
        return true;
    }

    /**
     * Registration and unregistration both go through the application context, so they act on the
     * same registration.
     */
    private void registerDownloadCompleteBroadcastReceiver() {
        mWXSDKInstance.getContext().getApplicationContext().registerReceiver(mReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void unRegisterDownloadCompleteBroadcastReceiver() {
        try {
            mWXSDKInstance.getContext().getApplicationContext().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            FastLogUtils.w(TAG, "unRegisterDownloadCompleteBroadcastReceiver: receiver not registered.");
        }
    }

    /**
     * Reads the finished download's id, -1 when absent, and hands the copy to a named worker
     * thread so file work stays off the receiver's thread. A BadParcelableException raised while
     * reading the extras is only logged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                ThreadUtil.INSTANCE.executeNamed(new Runnable() {
                    @Override
                    public void run() {
                        processDownloadFile(downloadId, true);
                    }
                }, "RequestModule-DownloadComplete");
            } catch (BadParcelableException e) {
                FastLogUtils.eF(TAG, "Failed to parse Bundle.");
            }
        }
    };

    /**
     * Uploads files and form data to the url with the given method and answers the callback from
     * OkHttp's asynchronous callbacks.
     */
    @JSMethod(uiThread = false)
    public void upload(Object inputElement, JSCallback callback) {
        FastLogUtils.d(TAG, "upload()," + (inputElement == null ? "" : inputElement.toString()));
        // The client is created on the first upload, before input checks, so it is ready even when
        // this call is rejected.
        if (mClient == null) {
            initClient();
        }
        if (!checkUploadInput(inputElement, callback)) {
            FastLogUtils.eF(TAG, "upload: input err.");
            return;
        }
        JSONObject url = (JSONObject) inputElement;
        String uploadUrl = url.getString(KEY_URL);
        JSONObject headers = null;
        try {
            headers = url.getJSONObject(KEY_HEADER);
        } catch (Exception e) {
            FastLogUtils.print2Ide(Log.ERROR, "header invalid.");
        }
        JSONArray uploadFiles = url.getJSONArray(KEY_FILES);
        JSONArray array = getDataArray(url);
        // The method defaults to POST and is uppercased, so "put" is sent as "PUT".
        String method = url.getString(KEY_METHOD);
        if (method != null) {
            method = method.toUpperCase(Locale.US);
        } else {
            method = "POST";
        }
        Request.Builder builder = new Request.Builder();
        final UploadProcessor processor = new UploadProcessor(mWXSDKInstance);
        processor.extractHeaders(headers, builder);
        try {
            processor.buildRequest(builder, uploadUrl, method, uploadFiles, array, null);
            // Network failure answers code 200 with statusText naming the exception class, e.g.
            // "upload failed:java.net.SocketTimeoutException". A response is turned into the
            // payload by the same processor that built the request.
            Callback callback1 = new Callback() {
                @Override
                public void onFailure(@NotNull Call call, IOException e) {
                    String errorMessage = "upload failed:" + e.getClass().getName();
                    handleFail(callback, 200, errorMessage);
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    if (callback != null) {
                        Result.Payload result = processor.buildUploadPayload(response, false);
                        callback.invoke(result);
                    }
                }
            };
            mClient.newCall(builder.build()).enqueue(callback1);
        } catch (RuntimeException ex) {
            FastLogUtils.eF(TAG, "upload failed, runtime exception.");
            FastLogUtils.print2Ide(Log.ERROR,"upload failed, runtime exception.");
            handleFail(callback, 202, "Exception occurred during processing upload.");
            throw ex;
        } catch (Exception ex) {
            FastLogUtils.eF("upload: buildRequestBody exception.");
            FastLogUtils.print2Ide(Log.ERROR,"upload: buildRequestBody exception.");
            handleFail(callback, 202, "Exception occurred during processing upload.");
        }
    }
}
