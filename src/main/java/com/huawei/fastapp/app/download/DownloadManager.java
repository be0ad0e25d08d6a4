/*
 * Downloads a file over HTTP(S) into the app's files directory under fastappEngine/<feature>,
 * optionally checks its SHA-256 and makes it world-readable. downloadSync2 returns the file or
 * null; downloadAsync2 runs the same steps on FastAPPExecutor and reports through DownloadListener
 * progress, success and numbered failure callbacks. Both paths share one volatile downloading flag
 * on the single eager instance. stop() clears the flag and reset() sets it again. Each download
 * sets the flag to true when it starts and reads it only once, after the whole stream has been
 * copied.
 */
package com.huawei.fastapp.app.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.download.bean.DownloadRequest;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HashUtils;
import com.huawei.hbs2.framework.fastdownload.Hex;
import com.huawei.quickapp.framework.QASDKManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * 下载快应用引擎的下载管理器
 *
 */

public class DownloadManager {
    private static final String LOG_TAG = "DownloadManager";
    private static final String ENGINE_DIR_NAME = "fastappEngine";
    /**
     * Applied to both the connect timeout and the read timeout, so each can wait up to 30 seconds.
     */
    private final static int TIMEOUT_MS = 30000;

    /**
     * Created eagerly when the class loads, and the constructor is private, so every caller shares
     * this one instance and its downloading flag.
     */
    private static DownloadManager INSTANCE = new DownloadManager();

    /**
     * 是否处于下载状态
     */
    private volatile boolean downloading = true;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private DownloadManager() {
    }

    /**
     * 执行文件校验，并且回调结果
     *
     * @param context      上下文
     * @param request      下载请求信息
     * @param newFile      下载后的文件
     * @param listener     回调监听器
     */
    private void verifyAndNotify(Context context, @NonNull DownloadRequest request, @NonNull File newFile, @NonNull DownloadListener listener) {
        // Callback form of verifyFile. A matching hash or a request that needs no check both lead
        // to success(newFile). A mismatch reports the file, deletes it and calls failure(2).
        if (request.isNeedCheck()) {
            if (checkSha256(newFile, request.getHash())) {
                setFileReadable(newFile);
                listener.success(newFile);
            } else {
                FastLogUtils.iF(LOG_TAG, "file check failed");
                // The report must run before the delete, because reportCheckFailure reopens and
                // reads the file.
                reportCheckFailure(context, newFile, request.getHash());
                deleteFile(newFile);
                listener.failure(2);
            }
        } else {
            FastLogUtils.iF(LOG_TAG, "no need check");
            setFileReadable(newFile);
            listener.success(newFile);
        }
    }

    /**
     * 执行文件校验
     *
     * @param context 上下文
     * @param request 下载请求信息
     * @param newFile 下载后的文件
     * @return 是否校验成功
     */
    private boolean verifyFile(Context context, @NonNull DownloadRequest request, @NonNull File newFile) {
        // Same decision as verifyAndNotify, returned as a boolean for downloadSync2. A false
        // result means the file has already been reported and deleted.
        if (request.isNeedCheck()) {
            if (checkSha256(newFile, request.getHash())) {
                setFileReadable(newFile);
                return true;
            } else {
                FastLogUtils.iF(LOG_TAG, "file check failed");
                reportCheckFailure(context, newFile, request.getHash());
                deleteFile(newFile);
                return false;
            }
        } else {
            FastLogUtils.iF(LOG_TAG, "no need check");
            setFileReadable(newFile);
            return true;
        }
    }

    /**
     * Hashes the whole file and compares its hex form with the expected value ignoring case, so an
     * upper-case or lower-case expected hash both match.
     */
    private boolean checkSha256(File downloadFile, String targetSha256) {
        byte[] sha256 = HashUtils.sha256File(downloadFile);
        String sha256Hex = Hex.encodeHexString(sha256, true);
        return sha256Hex.equalsIgnoreCase(targetSha256);
    }

    /**
     * Builds a GET connection with caching off and 30-second timeouts but does not connect;
     * callers connect by calling getResponseCode. A malformed URL throws MalformedURLException, an
     * IOException that the callers' catch blocks handle.
     */
    private HttpURLConnection openConnection2(String url, Context context) throws IOException {
        URL downloadUrl = new URL(url);
        URLConnection urlConnection = downloadUrl.openConnection();

        // A URL whose scheme does not give an HttpURLConnection yields null, which both download
        // paths treat as a failure.
        if (urlConnection instanceof HttpURLConnection) {
            HttpURLConnection connection = (HttpURLConnection) urlConnection;

            // Only HTTPS connections get the socket setup from FastSDKSSLSettings; plain HTTP is
            // returned unchanged.
            if (connection instanceof HttpsURLConnection) {
                FastSDKSSLSettings.initSSLSocket((HttpsURLConnection) connection);
            }

            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            return connection;
        } else {
            FastLogUtils.e(LOG_TAG, "urlConnection cannot cast HttpURLConnection");
            return null;
        }
    }

    /**
     * Sends the downloaded content and the expected hash to the BI adapter under "checkFailed", or
     * sends null content under "ioException" if reading fails. Nothing is reported when the
     * adapter is null.
     */
    private void reportCheckFailure(Context context, File targetFile, String targetSha256) {
        IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        try (FileInputStream fileInputStream = new FileInputStream(targetFile)) {
            // The buffer is sized from available(), and the bytes read are decoded as UTF-8 text.
            // A negative read count logs a warning instead of reporting.
            byte[] readBuffer = new byte[fileInputStream.available()];
            int readNum = fileInputStream.read(readBuffer);
            if (readNum >= 0) {
                String recivedContent = new String(readBuffer, 0, readNum, StandardCharsets.UTF_8);
                if (biNormAdapter != null) {
                    biNormAdapter.reportAction(context, recivedContent, targetSha256, "checkFailed");
                }
            } else {
                FastLogUtils.wF(LOG_TAG, "downloadFile is empty");
            }
        } catch (IOException e) {
            FastLogUtils.eF(LOG_TAG, "IOException");
            if (biNormAdapter != null) {
                biNormAdapter.reportAction(context, null, targetSha256, "ioException");
            }
        }
    }

    private void setFileReadable(File newFile) {
        // The second argument false grants read permission to everyone, not just the owner.
        // Failure is only logged, and the caller still treats the download as successful.
        boolean canReadFile = newFile.setReadable(true, false);
        if (!canReadFile) {
            FastLogUtils.e(LOG_TAG, "can not set readable to apk");
        }
    }

    /**
     * 关闭资源
     *
     * @param closeable 需要关闭的资源
     */
    public void closeQuietly(Closeable closeable) {
        // Accepts null and swallows IOException from close, so it can be called twice on the same
        // stream, as the download paths do.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                FastLogUtils.e(LOG_TAG, "closeStream IOException");
            }
        }
    }

    /**
     * 删除文件
     *
     * @param file 路径文件
     * @return 删除标记
     */
    public boolean deleteFile(File file) {
        // Returns false both for a null or missing file and for a delete that fails.
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 同步执行写文件逻辑
     *
     * @param request 下载的请求体
     * @param context 上下文
     * @return 下载后的文件，失败时为null
     */
    public File downloadSync2(final DownloadRequest request, final Context context) {
        // Blocking download; returns null on a bad connection, a non-200 status, a directory that
        // cannot be made, an IOException, a stop request, or a failed hash check.
        FastLogUtils.d(LOG_TAG, this.hashCode() + "[KPI]downloadSync()");
        // Clears any earlier stop request, so a stop() issued before this call has no effect on
        // it.
        downloading = true;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        File newFile = null;
        HttpURLConnection conn = null;
        try {
            conn = openConnection2(request.getUrl(), context);
            if (conn == null) {
                FastLogUtils.e(LOG_TAG, "conn is null...");
                return null;
            }
            int responseCode  = conn.getResponseCode();

            if (responseCode  != HttpURLConnection.HTTP_OK) {
                FastLogUtils.e(LOG_TAG, "server response code is not 200,code is " + responseCode );
                return null;
            }

            if (request.getSize() == -1) {
                try {
                    Integer.parseInt(conn.getHeaderField("Content-Length"));
                } catch (NumberFormatException e) {
                    FastLogUtils.e(LOG_TAG, "get download content-length failure.");
                }
            }

            inputStream = conn.getInputStream();

            // 组装新的文件名和path
            String fileName = request.getFileName();
            if (TextUtils.isEmpty(fileName)) {
                // Without a file name the current time in milliseconds is used, for example
                // "1700000000000". A request with the same name overwrites the earlier file.
                fileName = System.currentTimeMillis() + "";
            }

            // Files land in <filesDir>/fastappEngine/<feature>/; the directory is created on first
            // use.
            File engineDir = new File(context.getFilesDir() + File.separator + ENGINE_DIR_NAME + File.separator + request.getFeature());
            if (!engineDir.exists()) {
                if (!engineDir.mkdirs()) {
                    FastLogUtils.eF(LOG_TAG, "downloadPath mkdirs fail");
                    return null;
                }
            }
            newFile = new File(engineDir, fileName);
            fos = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024 * 2];
            // Copies the response in chunks of up to 2048 bytes until read returns -1.
            int len = inputStream.read(buffer);
            while (len != -1) {
                fos.write(buffer, 0, len);
                len = inputStream.read(buffer);
            }
            FastLogUtils.d(LOG_TAG, this.hashCode() + "[KPI]downloadAsync(),finish");
            // The flag is read only after the full copy, so stop() does not interrupt the
            // transfer; it only causes the finished file to be discarded here.
            if (!downloading) {
                FastLogUtils.e(LOG_TAG, "!isDownload false");
                deleteFile(newFile);
                // Sets the shared flag back to true so that the next download is not discarded.
                this.downloading = true;
                return null;
            }
            return verifyFile(context, request, newFile) ? newFile : null;
        } catch (IOException e) {
            // Closes the output before deleting so that the partial file can be removed; finally
            // then closes it again harmlessly.
            closeQuietly(fos);
            deleteFile(newFile);
            return null;
        } finally {
            // 关闭IO流
            closeQuietly(inputStream);
            // Runs on every exit path, including the early returns, so the streams are closed and
            // the connection released.
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 异步执行文件下载逻辑
     *
     * @param request  下载请求信息
     * @param context  上下文
     * @param listener 回调监听器
     */
    public void downloadAsync2(final DownloadRequest request, final Context context, final DownloadListener listener) {
        // Same steps as downloadSync2, run on the shared executor. Each outcome ends in exactly
        // one success or failure call: 3 for connection, directory or IO errors, 1 for a non-200
        // status, 2 for a hash mismatch and 4 for a stop.
        FastAPPExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.d(LOG_TAG, hashCode() + "[KPI]downloadAsync()");
                InputStream inputStream = null;
                FileOutputStream fos = null;

                downloading = true;
                HttpURLConnection conn;
                File newFile = null;
                try {
                    conn = openConnection2(request.getUrl(), context);
                    if (conn == null) {
                        FastLogUtils.e(LOG_TAG, "conn is null...");
                        listener.failure(3);
                        return;
                    }

                    int responseCode  = conn.getResponseCode();

                    if (responseCode  != HttpURLConnection.HTTP_OK) {
                        FastLogUtils.e(LOG_TAG, "server response code is not 200,code is " + responseCode );
                        listener.failure(1);
                        return;
                    }

                    // A request size of -1 means unknown, so Content-Length is tried instead. A
                    // missing header makes parseInt fail, and size stays -1.
                    int size = request.getSize();
                    if (size == -1) {
                        try {
                            size = Integer.parseInt(conn.getHeaderField("Content-Length"));
                        } catch (NumberFormatException e) {
                            FastLogUtils.e(LOG_TAG, "get download content-length failure.");
                        }
                    }

                    inputStream = conn.getInputStream();

                    // 组装新的文件名和path
                    String fileName = request.getFileName();
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = System.currentTimeMillis() + "";
                    }

                    File engineDir = new File(context.getFilesDir() + File.separator + ENGINE_DIR_NAME + File.separator + request.getFeature());
                    if (!engineDir.exists()) {
                        if (!engineDir.mkdirs()) {
                            FastLogUtils.eF(LOG_TAG, "downloadPath mkdirs fail");
                            listener.failure(3);
                            return;
                        }
                    }
                    newFile = new File(engineDir, fileName);
                    fos = new FileOutputStream(newFile);
                    byte[] buffer = new byte[1024 * 2];
                    int len = inputStream.read(buffer);
                    int count = 0;
                    int dataCount = 0;
                    // Progress fires on every 200th read or when dataCount equals size. For
                    // example, with size 5000 and full reads of 2048, 2048 and 904 bytes, the
                    // third read reports (5000, 5000). With size -1 only the 200-read rule
                    // applies.
                    while (len != -1) {
                        fos.write(buffer, 0, len);
                        dataCount += len;
                        len = inputStream.read(buffer);
                        count ++;

                        // 每200次读取或下载完成时回调进度
                        if (count % 200 != 0 && dataCount != size) {
                            continue;
                        }
                        listener.progress(dataCount, size);
                    }
                    FastLogUtils.d(LOG_TAG, hashCode() + "[KPI]downloadAsync(),finish");
                    // On normal completion a final progress(size, size) is always sent before
                    // verification. If size stayed -1, the listener receives (-1, -1).
                    if (downloading) {
                        listener.progress(size, size);
                        verifyAndNotify(context, request, newFile, listener);
                    } else {
                        FastLogUtils.e(LOG_TAG, "!isDownload false");
                        deleteFile(newFile);
                        // The flag is reset after failure(4) so later downloads proceed normally.
                        listener.failure(4);
                        downloading = true;
                    }
                } catch (IOException e) {
                    handleIoException(newFile, listener, e);
                } finally {
                    // 关闭IO流
                    closeQuietly(inputStream);
                    closeQuietly(fos);
                }
            }
        });
    }

    /**
     * Removes any partial file and reports failure(3); the exception itself is not logged.
     */
    private void handleIoException(File newFile, @NonNull DownloadListener listener, @NonNull IOException e) {
        FastLogUtils.e(LOG_TAG, "download error, error is ioexception");
        deleteFile(newFile);
        listener.failure(3);
    }

    /**
     * 停止下载
     */
    public void stop() {
        // Only sets the shared flag. A download in progress notices it after its copy loop and
        // discards its file, and the next download to start sets the flag to true again.
        FastLogUtils.e(LOG_TAG, "stopDownload");
        this.downloading = false;
    }
    /**
     * 重置下载状态
     */
    public void reset() {
        // Sets the shared flag back to true, which lets a download still copying keep its file.
        FastLogUtils.e(LOG_TAG, "resetDownload");
        this.downloading = true;
    }

}
