// Stand-in for the HMS ML SDK's model download task: downloads one model file over okhttp into a
// temporary file, moves it into place and tells the callback. call is set while it runs.
package com.huawei.hms.mlsdk.model.download.custommodel;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask2 {
    public final String modelName;

    /**
     * The running call; null before start and after the download ends.
     */
    public volatile Call call;

    private final File tempFile;

    private final File targetFile;

    public DownloadTask2(String modelName, File tempFile, File targetFile) {
        this.modelName = modelName;
        this.tempFile = tempFile;
        this.targetFile = targetFile;
    }

    public void start(OkHttpClient client, Request request, final DownloadCallback callback) {
        Call newCall = client.newCall(request);
        call = newCall;
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call failed, @NonNull IOException e) {
                call = null;
                callback.onError(modelName, e);
            }

            @Override
            public void onResponse(@NonNull Call done, @NonNull Response response) {
                try {
                    save(response, callback);
                    call = null;
                    callback.onComplete(modelName, targetFile);
                } catch (IOException e) {
                    call = null;
                    tempFile.delete();
                    callback.onError(modelName, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    private void save(Response response, DownloadCallback callback) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("download of " + modelName + " failed: HTTP " + response.code());
        }
        long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tempFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                callback.onProgress(done, total);
            }
        }
        if (targetFile.exists() && !targetFile.delete()) {
            throw new IOException("cannot replace " + targetFile);
        }
        if (!tempFile.renameTo(targetFile)) {
            throw new IOException("cannot move the model to " + targetFile);
        }
    }
}
