package com.huawei.hms.network.embedded;

import java.io.IOException;

/**
 * low layer byte output
 */
public interface OutputSink {
    /**
     * write bytes to this OutputSink.
     *
     * @param buffer buffers to be written
     * @throws IOException if there is an I/O error
     */
    void write(byte[] buffer) throws IOException;

    /**
     * abort this OutputSink.
     */
    void abort();

    /**
     * close this OutputSink
     *
     * @throws IOException if there is an I/O error
     */
    void close() throws IOException;
}
