/*
 * Writes byte ranges into a ByteBuffer supplied by the caller, advancing its position, and reports
 * a full buffer as an IOException.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * 将数据写入 ByteBuffer
 */
public class ByteBufferOutputStream implements ByteSink {

    private final ByteBuffer buffer;

    public ByteBufferOutputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // ByteBuffer.put transfers nothing when fewer than len bytes remain, so a failed write
        // leaves the buffer unchanged.
        try {
            buffer.put(b, off, len);
        } catch (BufferOverflowException e) {
            throw new IOException("Insufficient space in output buffer for " + len + " bytes", e);
        }
    }
}
