/*
 * Downloads a font file to a given path unless that file already exists. Work goes through a
 * singleton that holds one OkHttp client, built with the shared SSL settings. A lazily created
 * pool of three threads calls onHttpStart and then enqueues the request. The response is streamed
 * to the file, and the caller's optional callback gets onHttpFinish on success or onHttpFailed on
 * a transport failure, a bad response or an I/O error.
 */
package com.huawei.fastapp.api.component.fontface;

import com.huawei.fastapp.commons.ssl.SslSettings;
import com.huawei.fastapp.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FontDownloader {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static volatile FontDownloader instance;
    private OkHttpClient client;
    private ExecutorService executor;

    private FontDownloader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SslSettings.applyOkHttpSsl(builder);
        client = builder.build();
    }

    public static FontDownloader getInstance() {
        if (null == instance) {
            instance = new FontDownloader();
        }
        return instance;
    }

    private void runOnExecutor(Runnable task) {
        if (null == executor) {
            // The three-thread pool is created on first use and kept for later downloads.
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(task);
    }

    public void downloadIfMissing(final String url, final String filePath, final FontDownloadCallback callback) {
        File file = new File(filePath);
        // An existing file ends the call with no callback at all, neither start nor finish.
        if (file.exists()) {
            return;
        }
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onHttpStart();
                }
                // enqueue returns at once; the response is handled on OkHttp's callback thread,
                // not on the pool thread.
                enqueueDownload(url, filePath, callback);
            }
        });
    }

    private void enqueueDownload(String url, String filePath, final FontDownloadCallback callback) {
        final File file = new File(filePath);
        final Request request = new Request.Builder().url(url).build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onHttpFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null or unsuccessful response is closed and reported through onHttpFailed,
                // without writing the file.
                if (null == response || !response.isSuccessful()) {
                    if (response != null) {
                        response.close();
                    }
                    if (callback != null) {
                        callback.onHttpFailed();
                    }
                    return;
                }
                writeResponseToFile(response, file, callback);
            }
        });
    }

    private void writeResponseToFile(Response response, File file, FontDownloadCallback callback) {
        // Copies the body in 2048-byte chunks, and onHttpFinish fires only after the flush
        // succeeds.
        byte[] buffer = new byte[2048];
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = response.body().byteStream();
            outputStream = new FileOutputStream(file);
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            if (callback != null) {
                callback.onHttpFinish();
            }
        } catch (IOException e) {
            // The partial file is removed so that a later downloadIfMissing does not skip it as
            // already present.
            file.delete();
            if (callback != null) {
                callback.onHttpFailed();
            }
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
    }
}
