/*
 * Collects strings as separate chunks with a running total of their length, then streams them to a
 * Writer through a char buffer that the caller supplies. The queue and the counter are separate
 * concurrent objects, updated one after the other in append.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ChunkedTextBuffer implements Iterable<String> {
    private ConcurrentLinkedQueue<String> chunks = null;
    private AtomicInteger length = null;

    public ChunkedTextBuffer() {
        this.chunks = new ConcurrentLinkedQueue<>();
        this.length = new AtomicInteger(0);
    }

    /**
     * Returns the total length after this chunk is added; a null text throws before anything is
     * queued.
     */
    public int append(String text) {
        int len = text.length();
        this.chunks.add(text);
        return this.length.addAndGet(len);
    }

    public void clear() {
        this.chunks.clear();
        this.length.set(0);
    }

    public int getLength() {
        return this.length.get();
    }

    @Override
    public Iterator<String> iterator() {
        return this.chunks.iterator();
    }

    /**
     * Fills the buffer across chunk boundaries and writes it out each time it is full. For
     * example, with a 4-char buffer and the chunks "abc" and "defgh", it writes "abcd", then
     * "efgh", and leaves nothing over. Write and flush failures are swallowed, and a null writer
     * or an empty buffer writes nothing.
     */
    public void writeTo(Writer writer, char[] buffer) throws IOException {
        if (writer == null || buffer == null || 0 == buffer.length) {
            return;
        }
        int bufLen = buffer.length;
        int n = 0;
        int m = bufLen;
        Iterator<String> iter = this.iterator();
        while (iter.hasNext()) {
            String text = iter.next();
            int len = text.length();
            int off = 0;
            while (len > 0) {
                int e = m > len ? len : m;
                int off_ = off + e;
                text.getChars(off, off_, buffer, n);
                m -= e;
                n += e;
                len -= e;
                if (0 == m) {
                    try {
                        writer.write(buffer, 0, bufLen);
                    } catch (Exception ignored) {
                    }
                    m = bufLen;
                    n = 0;
                }
                off = off_;
            }
        }
        // Writes the partly filled tail, which is the first n chars of the buffer.
        if (n > 0) {
            try {
                writer.write(buffer, 0, n);
            } catch (Exception ignored) {
            }
        }
        try {
            writer.flush();
        } catch (Exception ignored) {
        }
    }
}
