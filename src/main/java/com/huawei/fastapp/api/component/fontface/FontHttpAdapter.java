/*
 * Downloads a font URL to a given file path and reports progress through an optional
 * OnFontHttpListener. A lazily created singleton holds an OkHttpClient set up by
 * FastSDKSSLSettings. downloadFont skips paths that already exist; otherwise it runs a task on a
 * small thread pool that signals start and enqueues an asynchronous request. A successful response
 * is streamed into the file and reported as finished. A failed call, an unsuccessful response or a
 * write error is reported as a failure.
 */
package com.huawei.fastapp.api.component.fontface;

import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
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

/**
 * Downloads font files over HTTP.
 *
 */
public class FontHttpAdapter {
    private volatile static FontHttpAdapter instance;
    /**
     * Built once in the constructor and shared by every download.
     */
    private OkHttpClient client;
    private ExecutorService executor;

    private FontHttpAdapter() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        FastSDKSSLSettings.initSSLSocket(builder);
        this.client = builder.build();
    }

    /**
     * The pool is created on the first download and has three threads. Each task only enqueues the
     * call, so the transfer itself runs on OkHttp's callback thread.
     */
    private void execute(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(runnable);
    }

    public static FontHttpAdapter getInstance() {
        if (instance == null) {
            instance = new FontHttpAdapter();
        }
        return instance;
    }

    private void downloadFile(String url, String path, OnFontHttpListener listener) {
        final File file = new File(path);
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onHttpFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only successful responses are written. Any other response is closed and
                // reported through onHttpFailed.
                if (response != null && response.isSuccessful()) {
                    writeResponseToFile(response, file, listener);
                } else {
                    if (response != null) {
                        response.close();
                    }
                    if (listener != null) {
                        listener.onHttpFailed();
                    }
                }
            }
        });
    }

    /**
     * Copies the body in 2048-byte chunks. onHttpFinish is called after flushing, while the
     * streams are still open. On an IOException the partial file is deleted before onHttpFailed is
     * called.
     */
    private void writeResponseToFile(Response response, File file, OnFontHttpListener listener) {
        FileOutputStream fileOutputStream = null;
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        try {
            is = response.body().byteStream();
            fileOutputStream = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fileOutputStream.write(buf , 0 , len);
            }
            fileOutputStream.flush();
            if (listener != null) {
                listener.onHttpFinish();
            }
        } catch (IOException e) {
            IOUtils.closeQuietly(fileOutputStream);
            file.delete();
            if (listener != null) {
                listener.onHttpFailed();
            }
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    public void downloadFont(String url, String path, OnFontHttpListener listener) {
        // An existing file ends the call with no listener callback at all, so callers must not
        // wait for one.
        if (new File(path).exists()) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHttpStart();
                }
                downloadFile(url, path, listener);
            }
        });
    }
}
