/*
 * Wraps an OkHttp response body so that each read from its stream reports download progress to a
 * listener. source() builds, on its first call, a buffered source over a counting ForwardingSource
 * that sits around the wrapped body's own source. Content length and media type are passed
 * straight through from the wrapped body.
 */
package com.huawei.fastapp.api.module.request.download;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.jetbrains.annotations.NotNull;

public class DownloadRequestBody extends ResponseBody {

    public interface ProgressListener {
        void onProgress(long curLen, long totalLen, boolean done);
    }

    private BufferedSource bufferedSource;
    private final ResponseBody responseBody;
    private final ProgressListener progressListener;

    DownloadRequestBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.progressListener = listener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @NotNull
    @Override
    public BufferedSource source() {
        // The buffered source is built once and cached, so every caller reads the same stream and
        // the running byte count is not split across several wrappers.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {

            long totalBytesRead = 0;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                // Each read adds its byte count and notifies the listener, and end of stream (-1)
                // adds nothing but reports done=true. Example for a 10000-byte body read as 8192,
                // then 1808, then -1: the listener gets (8192,10000,false), (10000,10000,false),
                // (10000,10000,true).
                long bytesRead = super.read(sink, byteCount);
                // increment the total bytes read so far
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // call the progressListener if present
                if (progressListener != null) {
                    // totalLen is the wrapped body's contentLength, which is -1 when the length is
                    // unknown, so a listener must not divide by it unchecked.
                    progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

}
