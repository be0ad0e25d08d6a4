/*
 * Downloads one dynamic module file into a temporary file on a shared three-thread pool, resuming
 * partial files, then verifies it and reports through a DownloadCallback. start names the temp
 * file and hooks cancellation to the progress stream's dispose. downloadWithRetry makes up to
 * three attempts. Each attempt sends a request whose Range header resumes from the temp file's
 * current length, and streams the body in with writeToFile. Progress goes to the TaskStreamSource
 * capped at 90. The finished file must pass hash, certificate and signature checks before
 * onSuccess; otherwise it is deleted before onError.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hmf.dynamicmodule.manager.DynamicModuleLog;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hmf.taskstream.TaskStreamSource;
import com.huawei.serverrequest.api.AbstractServerRequest;
import com.huawei.serverrequest.api.RequestExecutor;
import com.tortetia.litegames.RequestResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadService {
    public static final long TIMEOUT_SECONDS = 30L;
    public static final int MAX_RETRY_COUNT = 3;
    private static final String TAG = "DownloadService";
    private static final int BUFFER_SIZE = 8192;
    /**
     * The pool is static, so all instances share it: at most three downloads run at once, and
     * further ones wait in the pool's queue.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3);
    private final Context context;
    private final String downloadDir;
    private final ModuleInfo2 moduleInfo;
    private final TaskStreamSource<Integer> callback;
    /**
     * Read once when the service is built, so a later setConfig does not change the limit for this
     * download.
     */
    private final long maxFileSize = DynamicConfigHolder.getInstance().getMaxFileSize();
    /**
     * Set by the stream's dispose hook and polled by writeToFile's read loop between buffers.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * DownloadService
     *
     * @param context     Context
     * @param downloadDir 下载地址
     * @param moduleInfo  ModuleInfo2
     * @param callback    TaskStreamSource
     */
    public DownloadService(Context context, String downloadDir,
                           ModuleInfo2 moduleInfo, TaskStreamSource<Integer> callback) {
        // Only the application context is kept, so the pool thread holds no shorter-lived caller
        // context.
        this.context = context.getApplicationContext();
        this.downloadDir = downloadDir;
        this.moduleInfo = moduleInfo;
        this.callback = callback;
    }

    /**
     * Any check failure deletes the file, so the next download starts from scratch instead of
     * resuming a rejected file.
     */
    private void verifyAndFinish(DownloadService.DownloadCallback callback, File file) {
        if (FileVerifier.DEFAULT.verifyFile(file.getAbsolutePath(), moduleInfo.sha256,
                moduleInfo.cert, moduleInfo.signature)) {
            callback.onSuccess(file);
        } else {
            deleteFile(file);
            callback.onError(new IOException("cancel or downloaded file check failed"));
        }
    }

    private AbstractServerRequest createRequest(ModuleInfo2 moduleInfo, File tempFile) {
        return new AbstractServerRequest() {
            @NonNull
            @Override
            public String getContentType() {
                return "text/html";
            }

            @NonNull
            @Override
            public String getBody() throws Exception {
                return "";
            }

            @NonNull
            @Override
            public String getUrl() {
                return moduleInfo.downloadUrl;
            }

            @NonNull
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Range is computed on each getHeaders call from the file's current length.
                // Example: an expected size of 1000 with a 400-byte temp file gives "bytes=400-".
                // With no file, or a file already at or over the expected size, no Range is sent
                // and the whole file is requested.
                if (tempFile != null && tempFile.exists() && moduleInfo.fileSize > tempFile.length()) {
                    headers.put("Range", "bytes=" + tempFile.length() + "-");
                }
                return headers;
            }
        };
    }

    private void onCancel() {
        DynamicModuleLog.LOG.d(TAG, "user cancel download");
        cancelled.set(true);
    }

    private void writeToFile(RequestResult response, File destFile)
            throws IOException {
        DynamicModuleLog.LOG.d(TAG, "begin to write temp file");
        RequestResult.Response httpResponse = response.getResponse();
        InputStream inputStream = httpResponse.inputStream();
        long totalSize = httpResponse.contentLength();
        RandomAccessFile output = null;
        long alreadyDown = 0;
        try {
            if (!destFile.exists()) {
                // Mode rwd writes every update to the file's content synchronously to storage.
                output = new RandomAccessFile(destFile, "rwd");
            } else {
                // An existing temp file is appended to. The write position moves to its end, and
                // its length counts both toward bytes done and toward the total, since
                // contentLength then covers only the remaining range.
                output = new RandomAccessFile(destFile, "rwd");
                output.seek(destFile.length());
                alreadyDown = destFile.length();
                totalSize += alreadyDown;
            }
            // The size limit is checked before reading, against the announced total. It is checked
            // again in the loop against bytes actually written, which also catches an unknown or
            // understated content length.
            if (totalSize > maxFileSize) {
                throw new IOException("file size is bigger than max size");
            }
            BufferedInputStream input = new BufferedInputStream(inputStream, BUFFER_SIZE);

            int progress = 0;
            byte[] data = new byte[BUFFER_SIZE];
            int len;
            // Cancellation is checked after each read, so one more buffer may be read but is not
            // written. The loop then exits normally and writeToFile returns without an exception.
            while ((len = input.read(data)) != -1 && !cancelled.get()) {
                output.write(data, 0, len);
                alreadyDown += len;
                if (alreadyDown > maxFileSize) {
                    throw new IOException("file size is bigger than max size");
                }
                // Without a usable content length, progress stays at 50. Otherwise it is the
                // percentage done, scaled so the stream tops out at 90. Example: 30 MB of 60 MB
                // gives 50, reported as 45.
                if (totalSize <= 0) {
                    progress = 50;
                } else {
                    float progress1 = 1.0F * alreadyDown / totalSize;
                    progress = (int) (progress1 * 100.0F);
                }
                // 预留10%
                callback.onNext(90 * progress / 100);
            }
        } finally {
            // On a user cancel the response is cancelled before the streams are closed, stopping
            // the rest of the body transfer.
            if (cancelled.get()) {
                httpResponse.cancel();
            }
            closeQuietly(inputStream, output);
        }
    }

    private void deleteFile(File file) {
        if (!file.delete()) {
            DynamicModuleLog.LOG.w(TAG, "Verify failed: delete downloaded file failed");
        }
    }

    /**
     * Attempts count from 0, so the attempt with retry 2 (MAX_RETRY_COUNT - 1) is the last; its
     * failure goes to onError and verification is skipped. Each attempt resumes from the temp file
     * left by the previous one. A temp file already at the expected size skips the request and
     * goes straight to verification. A cancelled download also leaves through the break and ends
     * in verifyAndFinish.
     */
    private void downloadWithRetry(File tempFile, DownloadCallback callback) {
        int retry = 0;
        do {
            long fileLength = tempFile.length();
            if (fileLength == moduleInfo.fileSize) {
                break;
            }
            try {
                Task<RequestResult> task =
                        RequestExecutor.execute(context, createRequest(moduleInfo, tempFile));
                RequestResult response;
                try {
                    // Each attempt waits at most TIMEOUT_SECONDS, 30 seconds, for the request task
                    // to complete.
                    response = Tasks.await(task, TIMEOUT_SECONDS, TimeUnit.SECONDS);
                } catch (TimeoutException timeoutException) {
                    // A late response is released instead of being left open.
                    task.addOnSuccessListener(this::discardResponse);
                    throw timeoutException;
                }
                writeToFile(response, tempFile);
                break;
            } catch (Exception exception) {
                logDownloadError(exception);
                if (retry == MAX_RETRY_COUNT - 1) {
                    callback.onError(exception);
                    return;
                }
            }
            retry += 1;
        } while (true);
        verifyAndFinish(callback, tempFile);
    }

    /**
     * Only used for responses that arrive after a timeout: it cancels the transfer and closes the
     * body stream.
     */
    private void discardResponse(RequestResult result) {
        RequestResult.Response httpResponse = result.getResponse();
        httpResponse.cancel();
        closeQuietly(httpResponse.inputStream(), null);
    }

    /**
     * Each stream is closed in its own try, so a failure closing the input does not leave the
     * output file open.
     */
    private void closeQuietly(InputStream inputStream, RandomAccessFile output) {
        DynamicModuleLog.LOG.d(TAG, "closeQuietly");
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable e) {
            // ignore
        }
        try {
            if (output != null) {
                output.close();
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Only logs, except for ExecutionException, where it sleeps one second before the next
     * attempt. An interrupt during that sleep is logged and swallowed.
     */
    private void logDownloadError(Exception exception) {
        if (!(exception instanceof InterruptedException) && !(exception instanceof TimeoutException)) {
            if (!(exception instanceof ExecutionException)) {
                if (exception instanceof IOException) {
                    DynamicModuleLog.LOG.w(TAG, "occurs ioexception when write tmp file");
                } else {
                    DynamicModuleLog.LOG.w(TAG, "unknown exception");
                }
            } else {
                DynamicModuleLog.LOG.w(TAG, "ExecutionException occurs when execute "
                        + "download task maybe there's network issue");
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException exception1) {
                    DynamicModuleLog.LOG.w(TAG, "InterruptedException when sleep, ignore it");
                }
            }
        } else {
            DynamicModuleLog.LOG.w(TAG, "InterruptedException or TimeoutException occurs, ignore");
        }
    }

    /**
     * 开始执行下载操作
     *
     * @param downloadCallback 下载执行的回调
     */
    public void start(DownloadCallback downloadCallback) {
        // The temp file is the module's file name plus .tmp in downloadDir, so a later start for
        // the same module finds and resumes it.
        File tempFile = new File(downloadDir, moduleInfo.getFileName() + ".tmp");
        // Disposing the progress stream sets the cancelled flag that stops writeToFile's loop.
        callback.doOnDispose(this::onCancel);
        EXECUTOR.execute(() -> downloadWithRetry(tempFile, downloadCallback));
    }

    /**
     * 下载结果回调
     */
    public interface DownloadCallback {
        /**
         * 下载成功回调
         *
         * @param file 下载文件
         */
        void onSuccess(File file);

        /**
         * 下载失败回调
         *
         * @param ex 异常信息
         */
        void onError(Exception ex);
    }
}
