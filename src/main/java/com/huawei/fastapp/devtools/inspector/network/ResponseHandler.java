package com.huawei.fastapp.devtools.inspector.network;

import java.io.IOException;

/**
 * Told how a response body stream is read.
 */
public interface ResponseHandler {
    void onRead(int numBytes);

    void onEOF();

    void onError(IOException e);
}
