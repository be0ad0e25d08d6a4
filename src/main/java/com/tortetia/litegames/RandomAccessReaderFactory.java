/*
 * Wraps a RandomAccessFile in a RandomAccessFileReader, throwing NullPointerException at once for
 * a null file.
 */
package com.tortetia.litegames;

import java.io.RandomAccessFile;
import java.util.Objects;

public abstract class RandomAccessReaderFactory {
    public static SeekableSource createReader(RandomAccessFile randomAccessFile) {
        Objects.requireNonNull(randomAccessFile);
        return new RandomAccessFileReader(randomAccessFile);
    }
}
