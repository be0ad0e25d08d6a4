/*
 * Resumes file downloads. Before sending, updateRequestHeaders reads the target file's current
 * length into offset and, if it is positive, asks for the rest with a Range header and sets append
 * mode. After the response, sendResponseMessage picks success or failure from the status, and
 * getResponseData streams the body onto the file. offset and append are shared state across these
 * calls, so updateRequestHeaders must run before the response is handled. Progress counts bytes
 * already on disk.
 */
package com.cocos.loopj.android.http;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class RangeFileAsyncHttpResponseHandler extends FileAsyncHttpResponseHandler {

    protected long offset;

    protected boolean append;

    public RangeFileAsyncHttpResponseHandler(File fileName) {
        super(fileName);
        this.offset = 0;
        append = false;
    }

    @Override
    public void sendResponseMessage(HttpURLConnection urlConnection) throws IOException {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        int statusCode = urlConnection.getResponseCode();
        // 416 is reported as success with no data. This test must precede the >=300 branch, which
        // would otherwise report a failure.
        if (statusCode == 416) {
            if (!Thread.currentThread().isInterrupted()) {
                sendSuccessMessage(statusCode, BasicHeader.parseHeaders(urlConnection), null);
            }
        } else if (statusCode >= 300) {
            if (!Thread.currentThread().isInterrupted()) {
                sendFailureMessage(statusCode, BasicHeader.parseHeaders(urlConnection),
                        null, new HttpResponseException(statusCode, urlConnection.getResponseMessage()));
            }
        } else {
            if (!Thread.currentThread().isInterrupted()) {
                Header contentRange = BasicHeader.parseHeader(urlConnection, "Content-Range");
                // parseHeader returns a header with a null value when the server sent none
                if (contentRange == null || contentRange.getValue() == null) {
                    this.append = false;
                    this.offset = 0;
                } else {
                    FastLogUtils.d("RFAHRHandler", "Content-Range: " + contentRange.getValue());
                }
                sendSuccessMessage(statusCode, BasicHeader.parseHeaders(urlConnection), getResponseData(urlConnection));
            }
        }

    }

    @Override
    public void updateRequestHeaders(HttpUriRequest request) {
        if (file.exists() && file.canWrite()) {
            // The target file's length becomes the resume point, but only when the file exists and
            // is writable.
            offset = file.length();
        }
        if (offset > 0) {
            append = true;
            // For example, 1000 bytes already on disk gives "Range: bytes=1000-". With offset 0 no
            // Range header is sent.
            request.setHeader("Range", "bytes=" + offset + "-");
        }
    }

    @Override
    protected byte[] getResponseData(HttpURLConnection urlConnection) throws IOException {
        // Returns null without reading when the connection is null or the request method is HEAD.
        if (urlConnection == null || urlConnection.getRequestMethod().equals("HEAD")) {
            return null;
        }

        InputStream instream = null;
        FileOutputStream buffer = null;
        try {
            instream = urlConnection.getInputStream();
            int remaining = urlConnection.getContentLength();
            // With offset 1000 and Content-Length 500, the total is 1500. An unknown length (-1)
            // keeps -1 and the loop runs until end of stream.
            long contentLength = remaining < 0 ? -1 : remaining + this.offset;
            // The append flag decides whether bytes are added after existing content or replace
            // it.
            buffer = new FileOutputStream(getTargetFile(), this.append);
            byte[] tmp = new byte[4096];
            int l;
            // The loop stops on cancellation, once offset reaches the total, or at end of stream.
            while (!isCancelled() && (contentLength < 0 || this.offset < contentLength)
                    && (l = instream.read(tmp)) != -1) {
                if (!Thread.currentThread().isInterrupted()) {
                    if (isCancelled()) {
                        throw new IOException("Abort RangeFileAsyncHttpResponseHandler");
                    }
                    this.offset += l;
                    buffer.write(tmp, 0, l);
                    if (isCancelled()) {
                        throw new IOException("Abort RangeFileAsyncHttpResponseHandler");
                    }
                    // Progress is cast to int and is sent as offset out of total, so the total is
                    // -1 when the length is unknown.
                    sendProgressMessage((int) this.offset, (int) contentLength);
                } else {
                    // An interrupt ends the loop early, but the bytes written so far are still
                    // flushed.
                    break;
                }
            }
            buffer.flush();
            if (isCancelled()) {
                throw new IOException("Abort RangeFileAsyncHttpResponseHandler");
            }
        } finally {
            IOUtils.closeQuietly(instream);
            IOUtils.closeQuietly(buffer);
        }
        // Always returns null, because the data lives in the file rather than in memory.
        return null;
    }
}
