/*
 * Streams an HTTP response body straight into a target file, reporting progress as it goes. It
 * returns no body, so the success callback receives null. The parent folder is created on demand.
 * A cancel or an I/O error ends the read with an exception.
 */
package com.cocos.loopj.android.http;

import com.huawei.fastapp.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Response handler that writes the body into a file instead of keeping it; success then carries
 * no body.
 */
public abstract class FileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    protected final File file;

    public FileAsyncHttpResponseHandler(File file) {
        Assertions.assertTrue(file != null, "File passed into FileAsyncHttpResponseHandler constructor must not be null");
        this.file = file;
    }

    /**
     * The read below goes through this method rather than the field, so a subclass that overrides
     * it chooses the file.
     */
    protected File getTargetFile() {
        return file;
    }

    @Override
    protected byte[] getResponseData(HttpURLConnection urlConnection) throws IOException {
        if (urlConnection == null || "HEAD".equals(urlConnection.getRequestMethod())) {
            return null;
        }
        File parent = getTargetFile().getParentFile();
        // A folder that is missing and cannot be created fails the request before the response is
        // read.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create the folder of " + getTargetFile());
        }
        InputStream instream = null;
        FileOutputStream buffer = null;
        try {
            // Unlike the base handler, this reads only the input stream; for statuses from 400 on,
            // HttpURLConnection throws here instead of giving the error body.
            instream = urlConnection.getInputStream();
            int contentLength = urlConnection.getContentLength();
            // Opening the stream truncates any existing file at that path.
            buffer = new FileOutputStream(getTargetFile());
            byte[] tmp = new byte[4096];
            int count = 0;
            int l;
            // An interrupt ends the loop without an error, leaving what was read so far in the
            // file.
            while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                if (isCancelled()) {
                    throw new IOException("Abort FileAsyncHttpResponseHandler");
                }
                count += l;
                buffer.write(tmp, 0, l);
                // contentLength is -1 when unknown; for example, after three full reads the
                // progress is (12288, -1).
                sendProgressMessage(count, contentLength);
            }
            buffer.flush();
        } finally {
            IOUtils.closeQuietly(instream);
            IOUtils.closeQuietly(buffer);
        }
        return null;
    }
}
