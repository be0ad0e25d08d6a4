/*
 * Range decoder that reads its whole compressed chunk into memory before decoding it. The
 * constructor only borrows an array from the ArrayCache. init must run before decoding: it checks
 * the header and fills the array. normalize then pulls bytes from the array, isFinished checks the
 * end state, and writeTo gives the array back to the cache.
 */
package com.tortetia.litegames;

import java.io.DataInputStream;
import java.io.IOException;

import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.CorruptedInputException;

public final class BufferedRangeDecoder extends RangeDecoderBase {
    private final byte[] buffer;
    private int bufferPos;

    public BufferedRangeDecoder(int inputSize, ArrayCache arrayCache) {
        // The first five input bytes are a zero byte and the four-byte initial code, so only the
        // rest is buffered; an inputSize of 100 buffers 95 bytes.
        int uncompressedSize = inputSize - 5;
        this.buffer = arrayCache.getByteArray(uncompressedSize, false);
        // Starting at the end marks the buffer as empty until init fills it.
        this.bufferPos = this.buffer.length;
    }

    @Override
    public void normalize() throws IOException {
        int range = this.range;
        // Shift in the next byte once the top byte of the range is empty
        if ((~(((1 << 24) - 1))&range) == 0) {
            try {
                int code = this.code;
                byte[] buf = this.buffer;
                int pos = this.bufferPos;
                this.bufferPos = pos + 1;
                this.code = (code << 8) | (buf[pos] & 255);
                this.range = range << 8;
            } catch (ArrayIndexOutOfBoundsException e) {
                // Reading past the buffered bytes means the chunk was too short, so it is reported
                // as corrupt input instead of as an index error.
                throw new CorruptedInputException();
            }
        }
    }

    public boolean isFinished() {
        return this.bufferPos == this.buffer.length && this.code == 0;
    }

    public void init(DataInputStream in, int inputSize) throws IOException {
        if (inputSize < 5) {
            throw new CorruptedInputException();
        }
        if (in.readUnsignedByte() != 0) {
            throw new CorruptedInputException();
        }
        this.code = in.readInt();
        this.range = -1;
        int uncompressedSize = inputSize - 5;
        // Bytes are stored at the tail so decoding ends exactly at buffer.length, which isFinished
        // requires together with a zero code.
        this.bufferPos = this.buffer.length - uncompressedSize;
        in.readFully(this.buffer, this.bufferPos, uncompressedSize);
    }

    /**
     * After this call the array belongs to the cache again, so the decoder must not read from it.
     */
    public void writeTo(ArrayCache arrayCache) {
        arrayCache.putArray(this.buffer);
    }
}
