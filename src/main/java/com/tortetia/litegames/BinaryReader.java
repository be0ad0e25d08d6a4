/*
 * Abstracts reading fixed-width integers; only the long read declares an IOException.
 */
package com.tortetia.litegames;

import java.io.IOException;

public interface BinaryReader {
    int readInt();

    long readLong() throws IOException;
}
