/*
 * Accepts len bytes from array b starting at offset off, and may throw IOException.
 */
package com.tortetia.litegames;

import java.io.IOException;

public interface ByteSink {
    void write(byte[] b, int off, int len) throws IOException;
}
