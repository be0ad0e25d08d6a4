/*
 * A range decoder that reads from a stream: the constructor consumes a zero lead byte and a
 * four-byte initial code, and each normalize call pulls in one more byte once the top byte of
 * range reaches zero.
 */
package com.tortetia.litegames;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.CorruptedInputException;

/**
 * Range Decoder
 */
public final class RangeDecoderFromStream extends RangeDecoderBase {
    private final DataInputStream inputStream;

    public RangeDecoderFromStream(InputStream in) throws IOException {
        this.inputStream = new DataInputStream(in);

        // A nonzero first byte marks corrupt input.
        if (this.inputStream.readUnsignedByte() != 0x00)
            throw new CorruptedInputException();

        this.code = this.inputStream.readInt();
        // As an int, 0xFFFFFFFF is -1, with all 32 bits set: the full range.
        this.range = 0xFFFFFFFF;
    }

    /**
     * Normalize
     */
    @Override
    public void normalize() throws IOException {
        if ((range & 0xFF000000) == 0) {
            // Shifting both left by 8 restores a nonzero top byte; for example, range 0x00FFFFFF
            // becomes 0xFFFFFF00.
            code = (code << 8) |
                    (inputStream.readUnsignedByte());
            range <<= 8;
        }
    }

    /**
     * Is finished ok
     */
    public boolean isFinishedOk() {
        // Decoding finished cleanly only if code has come back to zero.
        return this.code == 0;
    }
}
