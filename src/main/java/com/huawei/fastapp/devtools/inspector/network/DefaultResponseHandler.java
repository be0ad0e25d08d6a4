package com.huawei.fastapp.devtools.inspector.network;

import java.io.IOException;

/**
 * Counts the bytes of a response body as they are read and reports the total when the body ends.
 */
public class DefaultResponseHandler implements ResponseHandler {
    private final NetworkEventReporter mReporter;

    private final String mRequestId;

    private int mBytesRead = 0;

    public DefaultResponseHandler(NetworkEventReporter reporter, String requestId) {
        mReporter = reporter;
        mRequestId = requestId;
    }

    @Override
    public void onRead(int numBytes) {
        mBytesRead += numBytes;
    }

    @Override
    public void onEOF() {
        mReporter.dataReceived(mRequestId, mBytesRead, mBytesRead);
        mReporter.responseReadFinished(mRequestId);
    }

    @Override
    public void onError(IOException e) {
        mReporter.responseReadFailed(mRequestId, e.toString());
    }
}
