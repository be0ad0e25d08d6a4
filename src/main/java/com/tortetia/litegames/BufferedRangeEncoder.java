/*
 * Collects range-coder output bytes in an array borrowed from an ArrayCache instead of a stream:
 * flush finishes encoding and returns the byte count, writeTo copies those bytes to a stream, and
 * emitBuffer hands the array back to the cache.
 */
package com.tortetia.litegames;

import org.tukaani.xz.ArrayCache;

import java.io.IOException;
import java.io.OutputStream;

/**
 * RangeEncoder that encodes into a byte array buffer.
 * The buffered data can later be written into an OutputStream.
 */
public final class BufferedRangeEncoder extends RangeEncoderBase {
    private int size;
    private final byte[] buf;

    public BufferedRangeEncoder(int bufferSize, ArrayCache arrayCache) {
        buf = arrayCache.getByteArray(bufferSize, false);
        reset();
    }

    @Override
    public int getPendingSize() {
        // Counts the bytes already stored, plus the cached bytes and four more (5 - 1) still to
        // come.
        return size + (int) cacheSize + 5 - 1;
    }

    @Override
    public void reset() {
        super.reset();
        size = 0;
    }

    @Override
    void writeByte(int b) {
        buf[size++] = (byte) b;
    }

    public void emitBuffer(ArrayCache arrayCache) {
        arrayCache.putArray(buf);
    }

    @Override
    public int flush() {
        try {
            super.flush();
        } catch (IOException e) {
            throw new Error();
        }
        return size;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(buf, 0, size);
    }
}
