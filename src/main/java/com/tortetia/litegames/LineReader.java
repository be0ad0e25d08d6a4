/*
 * Reads lines from an InputStream through an internal byte buffer, splitting on '\n', dropping a
 * '\r' just before it and decoding each line with the given charset. readLine and close both lock
 * on the stream, and a null buffer marks the reader as closed. fillBuffer replaces the whole
 * buffer and resets pos and end, so the bytes from pos to end are the only unread data. A line
 * that crosses a refill is gathered in a ByteArrayOutputStream; if the stream ends first,
 * EOFException propagates and isEof turns true.
 */
package com.tortetia.litegames;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {
    private final InputStream inputStream;
    private final Charset charset;
    /**
     * buffer[pos..end) holds bytes read but not yet returned; close sets it to null.
     */
    private byte[] buffer;
    private int pos;
    private int end;

    public LineReader(InputStream inputStream, int capacity, Charset charset) {
        // A null stream or charset reaches `throw null`, which throws NullPointerException; any
        // charset other than CharsetConstants.SUPPORTED_CHARSET is rejected.
        if (inputStream != null && charset != null) {
            if (capacity < 0) {
                throw new IllegalArgumentException("capacity <= 0");
            } else if (!charset.equals(CharsetConstants.SUPPORTED_CHARSET)) {
                throw new IllegalArgumentException("Unsupported encoding");
            } else {
                this.inputStream = inputStream;
                this.charset = charset;
                this.buffer = new byte[capacity];
            }
        } else {
            throw null;
        }
    }

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    private void fillBuffer() throws IOException {
        // read may return fewer bytes than the buffer holds, so end records how many are valid.
        int result = this.inputStream.read(this.buffer, 0, this.buffer.length);
        if (result == -1) {
            throw new EOFException();
        } else {
            this.pos = 0;
            this.end = result;
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (this.inputStream) {
            // Checking buffer makes a second close do nothing instead of closing the stream again.
            if (this.buffer != null) {
                this.buffer = null;
                this.inputStream.close();
            }

        }
    }

    /**
     * end is set to -1 only inside readLine's multi-chunk loop, so this stays false when the
     * stream ends exactly at a line boundary.
     */
    public boolean isEof() {
        return this.end == -1;
    }

    public String readLine() throws IOException {
        synchronized (this.inputStream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }

            if (this.pos >= this.end) {
                this.fillBuffer();
            }

            int i;
            // Fast path for a line that ends inside the current buffer. For "hi\r\n" with pos 0,
            // '\n' is at 3 and byte 2 is '\r', so lineEnd is 2, "hi" is returned and pos moves to
            // 4.
            for (i = this.pos; i != this.end; ++i) {
                if (this.buffer[i] == '\n') {
                    int lineEnd = i != this.pos && this.buffer[i - 1] == '\r' ? i - 1 : i;
                    String res = new String(this.buffer, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = i + 1;
                    return res;
                }
            }

            // No '\n' is left, so the rest is copied into a growable stream sized for it plus 80
            // bytes, and refilling continues until a '\n' appears.
            ByteArrayOutputStream out = new ByteArrayOutputStream(this.end - this.pos + 80) {
                @Override
                public String toString() {
                    // The trailing '\r' is stripped here because it may sit at the end of an
                    // earlier chunk, where the fast path's buffer[i - 1] check cannot see it.
                    int length = this.count;
                    if (length > 0 && this.buf[length - 1] == '\r') {
                        --length;
                    }

                    try {
                        return new String(this.buf, 0, length, LineReader.this.charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(this.buffer, this.pos, this.end - this.pos);
                // With end set to -1 first, an EOFException from fillBuffer leaves it at -1, which
                // is how isEof learns of a truncated last line; the bytes gathered so far are
                // dropped then.
                this.end = -1;
                this.fillBuffer();

                for (i = this.pos; i != this.end; ++i) {
                    if (this.buffer[i] == '\n') {
                        if (i != this.pos) {
                            out.write(this.buffer, this.pos, i - this.pos);
                        }

                        this.pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
