package com.huawei.fastapp.devtools.inspector.network;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Captures a request body as it is written, so that it can be shown decoded and its size reported.
 */
public class RequestBodyHelper {
    private static final String TAG = "RequestBodyHelper";

    private final NetworkEventReporter mReporter;

    private final String mRequestId;

    private ByteArrayOutputStream mEncodedBody;

    private String mContentEncoding;

    private byte[] mDisplayBody;

    public RequestBodyHelper(NetworkEventReporter reporter, String requestId) {
        mReporter = reporter;
        mRequestId = requestId;
    }

    /**
     * A sink that receives the body as it is sent.
     *
     * @param contentEncoding the request's Content-Encoding, or null
     * @return the sink
     */
    public OutputStream createBodySink(String contentEncoding) {
        mContentEncoding = contentEncoding;
        mEncodedBody = new ByteArrayOutputStream();
        mDisplayBody = null;
        return mEncodedBody;
    }

    /**
     * The body written to the sink, decoded for gzip and deflate.
     *
     * @return the body
     * @throws IOException the body can not be decoded
     */
    public byte[] getDisplayBody() throws IOException {
        if (mEncodedBody == null) {
            throw new IllegalStateException("createBodySink has not been called");
        }
        if (mDisplayBody == null) {
            byte[] encoded = mEncodedBody.toByteArray();
            if ("gzip".equalsIgnoreCase(mContentEncoding)) {
                mDisplayBody = decode(new GZIPInputStream(new ByteArrayInputStream(encoded)));
            } else if ("deflate".equalsIgnoreCase(mContentEncoding)) {
                mDisplayBody = decode(new InflaterInputStream(new ByteArrayInputStream(encoded)));
            } else {
                mDisplayBody = encoded;
            }
        }
        return mDisplayBody;
    }

    public boolean hasBody() {
        return mEncodedBody != null;
    }

    /**
     * Report the size of the body that was sent.
     */
    public void reportDataSent() {
        int encodedLength = mEncodedBody.size();
        int length = encodedLength;
        try {
            length = getDisplayBody().length;
        } catch (IOException e) {
            FastLogUtils.e(TAG, "decode request body failed");
        }
        mReporter.dataSent(mRequestId, length, encodedLength);
    }

    private static byte[] decode(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
