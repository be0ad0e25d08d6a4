/*
 * Compresses everything written to it with raw deflate and passes the compressed bytes through a
 * fixed-size buffer to the wrapped encoder stream. The Deflater is built with nowrap set, so the
 * output has no zlib header or checksum. Writes feed the Deflater and pull out whatever output it
 * has ready. finish() flushes the rest, releases the Deflater and then finishes the wrapped
 * stream, so no write may follow it.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.util.zip.Deflater;

class DeflateOutputStream extends WrappedOutputStream {
    protected Deflater deflater;
    private byte[] buffer;

    public DeflateOutputStream(final BaseEncoderStream<?> w, final DeflateOptions options, final int bufferSize) {
        super(w);
        this.deflater = new Deflater(options.getLevel(), true);
        this.buffer = new byte[bufferSize];
    }

    /**
     * Copies at most one buffer's worth of compressed output downstream; callers loop because a
     * single call may leave more output pending.
     */
    private void drainDeflater() throws IOException {
        int length = deflater.deflate(buffer, 0, buffer.length);
        if (length > 0) {
            super.write(buffer, 0, length);
        }
    }

    @Override
    public void finish() throws IOException {
        if (!deflater.finished()) {
            deflater.finish();
            while (!deflater.finished()) {
                drainDeflater();
            }
        }
        deflater.end();
        super.finish();
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        deflater.setInput(b, off, len);
        // Draining until needsInput is true makes sure all of the given bytes are consumed before
        // the method returns.
        while (!deflater.needsInput()) {
            drainDeflater();
        }
    }
}
