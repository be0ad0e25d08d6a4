/*
 * transferTo and mapBuffer both check the range against size() and then call readFully. readFully
 * repeats positional channel reads, under a lock on the file, until the buffer is full. Slices
 * share the same file and channel, so that one lock covers every reader of a file.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * SeekableSource over a RandomAccessFile, or over a window of it: offsets are relative to the
 * window's start. Reads go through the file's channel at absolute positions, so they do not move
 * the file pointer.
 */
public class RandomAccessFileReader implements SeekableSource {

    /**
     * Limits the buffer that transferTo allocates; a 200 KiB transfer, for example, writes chunks
     * of 64, 64, 64 and 8 KiB.
     */
    private static final int CHUNK_SIZE = 64 * 1024;

    private final RandomAccessFile file;

    private final FileChannel channel;

    private final long start;

    /**
     * -1 while the window runs to the end of the file, so that a growing file is seen whole.
     */
    private final long length;

    public RandomAccessFileReader(RandomAccessFile file) {
        // A root reader starts at file offset 0 and runs to the current end of the file.
        this(file, 0, -1);
    }

    private RandomAccessFileReader(RandomAccessFile file, long start, long length) {
        this.file = file;
        this.channel = file.getChannel();
        this.start = start;
        this.length = length;
    }

    @Override
    public long size() {
        if (length != -1) {
            return length;
        }
        try {
            return file.length();
        } catch (IOException e) {
            // If the length cannot be read, the size counts as 0, so checkRange then rejects every
            // range except an empty one at offset 0.
            return 0;
        }
    }

    private void checkRange(long offset, long len) {
        // Compares len with size() - offset instead of adding offset + len, so large values cannot
        // overflow; for example, offset 10 and len 5 on a size of 12 throw because 5 > 2.
        if (offset < 0 || len < 0 || offset > size() || len > size() - offset) {
            throw new IndexOutOfBoundsException("offset: " + offset + ", len: " + len + ", size: " + size());
        }
    }

    @Override
    public void transferTo(long offset, long len, ByteSink sink) throws IOException {
        checkRange(offset, len);
        // For len 0 the capacity is 0 and the loop below never runs.
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(len, CHUNK_SIZE));
        long position = start + offset;
        long remaining = len;
        while (remaining > 0) {
            buffer.clear();
            // Every round fills at most one chunk, and the last round fills only what is left.
            buffer.limit((int) Math.min(remaining, buffer.capacity()));
            readFully(position, buffer);
            // The sink gets the buffer's backing array, which the next round overwrites, so it
            // must not keep the array.
            sink.write(buffer.array(), 0, buffer.limit());
            position += buffer.limit();
            remaining -= buffer.limit();
        }
    }

    @Override
    public SeekableSource slice(long start, long len) {
        checkRange(start, len);
        // The new start is relative to this window; slice(100, 50) on a window starting at 1000
        // covers file bytes 1100 to 1149.
        return new RandomAccessFileReader(file, this.start + start, len);
    }

    @Override
    public ByteBuffer mapBuffer(long offset, int len) throws IOException {
        checkRange(offset, len);
        ByteBuffer buffer = ByteBuffer.allocate(len);
        readFully(start + offset, buffer);
        // Flipping sets position 0 and limit len, so the caller reads exactly the bytes that were
        // filled.
        buffer.flip();
        return buffer;
    }

    private void readFully(long position, ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            int read;
            // Locking the shared file serializes reads across all slices of one file.
            synchronized (file) {
                read = channel.read(buffer, position);
            }
            // A negative count means the file ended before the buffer was full.
            if (read < 0) {
                throw new IOException("Unexpected end of file at " + position);
            }
            position += read;
        }
    }
}
