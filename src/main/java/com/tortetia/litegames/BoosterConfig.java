/*
 * Every read takes exactly the number of bytes it asks for from the wrapped stream. readFloat
 * reinterprets the bits of readInt, and the array readers repeat these reads count times.
 */
package com.tortetia.litegames;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a booster model stream: ints and floats are 4 bytes, little-endian, in the order the
 * model classes ask for them.
 */
public class BoosterConfig {
    private final InputStream stream;
    /**
     * One buffer is shared by every readInt call, so an instance can't be read from two threads at
     * once.
     */
    private final byte[] buffer = new byte[4];

    public BoosterConfig(InputStream stream) {
        this.stream = stream;
    }

    private void fill(byte[] bytes, int count) throws IOException {
        int read = 0;
        // A single read may return fewer bytes than asked for, so it repeats until count bytes
        // arrive; a result of -1 ends with EOFException.
        while (read < count) {
            int n = stream.read(bytes, read, count - read);
            if (n < 0) {
                throw new EOFException("model stream ended after " + read + " of " + count + " bytes");
            }
            read += n;
        }
    }

    public int readInt() throws IOException {
        fill(buffer, 4);
        // The first byte is the lowest: 01 00 00 00 gives 1, and 00 00 80 3F gives 0x3F800000,
        // which readFloat turns into 1.0f.
        return (buffer[0] & 0xff) | (buffer[1] & 0xff) << 8 | (buffer[2] & 0xff) << 16 | (buffer[3] & 0xff) << 24;
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public int[] readIntArray(int count) throws IOException {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = readInt();
        }
        return values;
    }

    public float[] readFloatArray(int count) throws IOException {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = readFloat();
        }
        return values;
    }
}
