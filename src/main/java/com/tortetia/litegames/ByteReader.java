/*
 * Abstraction for filling a byte array between two indexes, returning an int result.
 */
package com.tortetia.litegames;

public interface ByteReader {
    int read(byte[] buf, int begIndex, int endIndex);
}
