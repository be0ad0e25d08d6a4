/*
 * Wraps another OkHttp request body so that each chunk written to the network sink is counted and
 * reported to a listener. Length and content type come from the wrapped body. writeTo puts a
 * counting ForwardingSink between the wrapped body and the sink OkHttp supplies. The listener then
 * gets the bytes written so far, the total, and whether the two are equal.
 */
package com.huawei.fastapp.api.module.request.upload;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class RequestBodyProxy extends RequestBody {
    private BufferedSink bufferedSink;

    private final RequestBody body;

    private final ProgressListener progressListener;

    public RequestBodyProxy(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.progressListener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    private Sink wrapSinkWithProgress(Sink realSink) {
        return new ForwardingSink(realSink) {


            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // The total is read on the first write and then kept, unless it is 0. A body of
                // unknown length gives -1, so done stays false.
                if (totalBytes == 0L) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;

                if (progressListener != null) {
                    progressListener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
        };
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        bufferedSink = Okio.buffer(wrapSinkWithProgress(sink));

        body.writeTo(bufferedSink);

        // Without the flush, bytes still held in the buffer might not reach the sink, and the
        // final progress call could be missed.
        bufferedSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long currentByteSize, long totalByteSize, boolean done);
    }
}
